// Stand-in for Minecraft's Player: abilities, inventory, food, experience, the player's attack with Forge's hooks, and its tick events.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private int attackStrengthTicker;
    private int shieldCooldown;
    private int totalExperience;
    /** containerMenu: the menu the player has open. */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, UUID id, String name) {
        super(EntityType.f_20532_, level);
        this.uuid = id;
        this.name = name;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.m_21183_()
                .add(Attributes.f_22281_, 1.0)
                .add(Attributes.f_22279_, 0.1)
                .add(Attributes.f_22283_)
                .add(Attributes.f_22286_);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** isCreative */
    public abstract boolean m_7500_();

    /** isSpectator */
    @Override
    public abstract boolean m_5833_();

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** Loads another player's save: the living entity's part, then the abilities. */
    @Override
    public void loadSaved(Entity saved) {
        super.loadSaved(saved);
        abilities.f_35936_ = ((Player) saved).abilities.f_35936_;
        abilities.f_35935_ = ((Player) saved).abilities.f_35935_;
    }

    /** onUpdateAbilities: a flying player loses flight once it may no longer fly. */
    public void m_6885_() {
        if (!abilities.f_35936_) abilities.f_35935_ = false;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** closeContainer: the open menu closes, leaving the player's own inventory. */
    public void m_6915_() {
        f_36096_ = null;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** disableShield: the shield is down for 5 seconds (a critical hit with an axe does this in Minecraft). */
    public void m_36384_(boolean becauseOfAxe) {
        shieldCooldown = 100;
        m_5810_();
    }

    public boolean isShieldDisabled() {
        return shieldCooldown > 0;
    }

    /** A disabled shield cannot be raised until its cooldown has passed. */
    @Override
    public void startUsingItem(ItemStack stack) {
        if (isShieldDisabled() && stack.m_41720_() instanceof ShieldItem) return;
        super.startUsingItem(stack);
    }

    /** displayClientMessage: nothing in Player, as in Minecraft; the client's LocalPlayer shows it. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    @Override
    protected boolean hasGravity() {
        return !abilities.f_35935_;
    }

    @Override
    protected void completeUsingItem(ItemStack stack) {
        if (stack.m_41720_().m_41472_()) foodData.m_38707_(4, 0.3f);
    }

    /** The attack strength, 0..1, recharging over 20 / attack speed ticks. */
    public float getAttackStrengthScale(float partialTick) {
        float delay = (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0);
        return Math.min(1.0f, Math.max(0.0f, (attackStrengthTicker + partialTick) / delay));
    }

    /**
     * attack: Forge's AttackEntityEvent (canceled stops it), attack damage scaled by attack strength,
     * the vanilla critical (falling, not on the ground, not sprinting) decided through CriticalHitEvent,
     * then the hit as player_attack damage.
     */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        float damage = (float) m_21133_(Attributes.f_22281_);
        float strength = getAttackStrengthScale(0.5f);
        damage *= 0.2f + strength * strength * 0.8f;
        attackStrengthTicker = 0;
        boolean vanillaCrit = strength > 0.9f && f_19789_ > 0.0f && !m_20096_() && !m_20142_() && target instanceof LivingEntity;
        CriticalHitEvent crit = new CriticalHitEvent(this, target, vanillaCrit ? 1.5f : 1.0f, vanillaCrit);
        MinecraftForge.EVENT_BUS.post(crit);
        boolean isCrit = crit.getResult() == Event.Result.ALLOW || (crit.getResult() == Event.Result.DEFAULT && vanillaCrit);
        if (isCrit) damage *= crit.getDamageModifier();
        if (target.m_6469_(m_269291_().m_269075_(this), damage) && isCrit) crit(target);
    }

    /** crit: the critical-hit feedback on the target (empty in Minecraft's Player; ServerPlayer sends it, and the mod's crit-particle mixin targets that). */
    public void crit(Entity target) {
    }

    /** Breaking speed of a block, through Forge's PlayerEvent.BreakSpeed (getDigSpeed). */
    public float getDigSpeed(BlockState state) {
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, 1.0f);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0f : event.getNewSpeed();
    }

    /** Picks up an XP orb through Forge's PlayerXpEvent.PickupXp; false when it was canceled. */
    public boolean pickUpExperience(ExperienceOrb orb) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerXpEvent.PickupXp(this, orb))) return false;
        m_6756_(orb.f_20770_);
        return true;
    }

    /** giveExperiencePoints */
    public void m_6756_(int amount) {
        totalExperience += amount;
    }

    public int getTotalExperience() {
        return totalExperience;
    }

    /** tick: PlayerTickEvent START and END around the living tick. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        attackStrengthTicker++;
        if (shieldCooldown > 0) shieldCooldown--;
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
