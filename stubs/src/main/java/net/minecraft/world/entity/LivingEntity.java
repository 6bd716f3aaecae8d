// Stand-in for Minecraft's LivingEntity: attributes, health, Forge's damage and heal pipeline, death, effects, equipment and simple motion.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.Multimap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float absorptionAmount;
    private float lastHurt;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Player lastHurtByPlayer;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private int droppedExperience = -1;

    /** hurtTime */
    public int f_20916_;
    /** hurtDuration */
    public int f_20917_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = m_21233_();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.f_41583_);
            lastEquipment.put(slot, ItemStack.f_41583_);
        }
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        // Forge's version also adds its own attributes here, such as swim speed and entity
        // gravity; this stub adds only these five vanilla ones.
        return AttributeSupplier.builder()
                .add(Attributes.f_22276_)
                .add(Attributes.f_22278_)
                .add(Attributes.f_22279_)
                .add(Attributes.f_22284_)
                .add(Attributes.f_22285_);
    }

    // ----- attributes and health -----

    /** getAttributes */
    public AttributeMap m_21204_() {
        return attributes;
    }

    /** getAttribute */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** setHealth */
    public void m_21153_(float value) {
        health = Math.max(0.0f, Math.min(value, m_21233_()));
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return absorptionAmount;
    }

    /** setAbsorptionAmount */
    public void m_7911_(float value) {
        absorptionAmount = Math.max(0.0f, value);
    }

    /** getArmorValue */
    public int m_21230_() {
        return (int) Math.floor(m_21133_(Attributes.f_22284_));
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0f;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0f;
    }

    /** heal: Forge's LivingHealEvent may change or cancel the amount. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        amount = MinecraftForge.EVENT_BUS.post(event) ? 0.0f : event.getAmount();
        if (amount <= 0.0f) return;
        if (health > 0.0f) m_21153_(health + amount);
    }

    // ----- damage -----

    /**
     * hurt, in Forge 1.20.1's order: LivingAttackEvent, fire immunity, shield block (ShieldBlockEvent),
     * invulnerability frames, then actuallyHurt; death when health reaches zero.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || m_213877_() || health <= 0.0f) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (source.m_269533_(DamageTypeTags.IS_FIRE) && m_21023_(MobEffects.f_19607_)) return false;
        boolean blocked = false;
        // Unlike Minecraft, the shield loses no durability here, and a melee attacker is neither
        // knocked back nor has its axe disable the shield.
        if (amount > 0.0f && isDamageSourceBlocked(source)) {
            ShieldBlockEvent block = new ShieldBlockEvent(this, source, amount);
            if (!MinecraftForge.EVENT_BUS.post(block)) {
                amount -= block.getBlockedDamage();
                blocked = amount <= 0.0f;
            }
        }
        // Unlike Minecraft, damage tagged to bypass the cooldown is still held to these
        // invulnerability frames. No knockback is applied anywhere in this method.
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            if (attacker instanceof Player player) lastHurtByPlayer = player;
        }
        // Unlike Minecraft, no Totem of Undying is checked before the entity dies.
        if (m_21224_()) die(source);
        return !blocked;
    }

    /** Whether a raised shield faces the damage. */
    protected boolean isDamageSourceBlocked(DamageSource source) {
        // Minecraft also requires the source's position to be in front of the entity and uses the
        // bypasses-shield tag. This stub checks no direction and tests the same tag as the armor
        // check below.
        return m_21254_() && !source.m_269533_(DamageTypeTags.f_268490_);
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0f) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        amount = getDamageAfterMagicAbsorb(source, amount);
        float afterAbsorption = Math.max(amount - absorptionAmount, 0.0f);
        m_7911_(absorptionAmount - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        float taken = MinecraftForge.EVENT_BUS.post(damage) ? 0.0f : damage.getAmount();
        if (taken != 0.0f) {
            m_21153_(health - taken);
            m_7911_(absorptionAmount - taken);
        }
    }

    /** getDamageAfterArmorAbsorb: armor and toughness, unless the damage bypasses armor. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (!source.m_269533_(DamageTypeTags.f_268490_)) {
            // Unlike Minecraft, the worn armor loses no durability before the reduction is
            // applied.
            amount = CombatRules.getDamageAfterAbsorb(amount, m_21230_(), (float) m_21133_(Attributes.f_22285_));
        }
        return amount;
    }

    /** getDamageAfterMagicAbsorb: Resistance, then the protection enchantments of the armor. */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.BYPASSES_EFFECTS)) return amount;
        if (m_21023_(MobEffects.f_19606_) && !source.m_269533_(DamageTypeTags.BYPASSES_RESISTANCE)) {
            int reduction = (m_21124_(MobEffects.f_19606_).m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - reduction) / 25.0f, 0.0f);
        }
        if (amount <= 0.0f) return 0.0f;
        if (source.m_269533_(DamageTypeTags.BYPASSES_ENCHANTMENTS)) return amount;
        int protection = EnchantmentHelper.m_44856_(m_6168_(), source);
        if (protection > 0) amount = CombatRules.getDamageAfterMagicAbsorb(amount, protection);
        return amount;
    }

    /** die: LivingDeathEvent (canceled keeps the entity alive), then the XP drop for a kill by a player. */
    public void die(DamageSource source) {
        if (dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (lastHurtByPlayer != null && getExperienceReward() > 0) {
            LivingExperienceDropEvent drop = new LivingExperienceDropEvent(this, lastHurtByPlayer, getExperienceReward());
            droppedExperience = MinecraftForge.EVENT_BUS.post(drop) ? 0 : drop.getDroppedExperience();
            if (droppedExperience > 0) {
                m_9236_().m_7967_(new ExperienceOrb(m_9236_(), m_20185_(), m_20186_(), m_20189_(), droppedExperience));
            }
        }
        // Minecraft removes a killed mob only after a 20-tick death animation and drops its loot.
        // Here the mob is removed at once and no items drop.
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    /** The XP this entity gives when a player kills it. */
    protected int getExperienceReward() {
        return 0;
    }

    /** The XP it dropped on death, or -1 when it dropped none. */
    public int getDroppedExperience() {
        return droppedExperience;
    }

    public boolean isDead() {
        return dead;
    }

    /** getLastHurtByMobTimestamp: the tick of the last setLastHurtByMob. */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtByMob */
    public void m_6703_(LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }

    // ----- effects -----

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /** getMobType() is UNDEAD: no for most mobs. Undead refuse Poison and Regeneration (the stand-in has no Regeneration). */
    protected boolean isUndead() {
        return false;
    }

    /** addEffect with no source entity. */
    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /** addEffect(instance, source): canBeAffected (Forge's MobEffectEvent.Applicable: DENY refuses, ALLOW admits, else undead refuse Poison), then Added with its source, then add or update as Minecraft does. */
    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY) return false;
        if (applicable.getResult() == Event.Result.DEFAULT && isUndead() && instance.m_19544_() == MobEffects.f_19614_) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            if (!m_9236_().m_5776_()) instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        if (old.m_19558_(instance)) {
            if (!m_9236_().m_5776_()) {
                old.m_19544_().m_6386_(this, attributes, old.m_19564_());
                old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            }
            return true;
        }
        return false;
    }

    /** removeEffect: Forge's MobEffectEvent.Remove (canceled keeps it), then the effect's modifiers go. */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance instance = activeEffects.get(effect);
        if (instance == null) return false;
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, instance))) return false;
        activeEffects.remove(effect);
        if (!m_9236_().m_5776_()) effect.m_6386_(this, attributes, instance.m_19564_());
        return true;
    }

    /** Loads another entity's save in Minecraft's order: attributes (base values and permanent modifiers), effects, then health, held to the max health. */
    @Override
    public void loadSaved(Entity saved) {
        super.loadSaved(saved);
        LivingEntity living = (LivingEntity) saved;
        for (AttributeInstance instance : living.attributes.getInstances()) {
            if (attributes.m_22171_(instance.m_22099_())) attributes.m_22146_(instance.m_22099_()).loadSaved(instance);
        }
        copyEffectsFrom(living);
        m_21153_(living.health);
    }

    /** Replaces the effects with copies of another entity's (the client sync copies the server's this way). */
    public void copyEffectsFrom(LivingEntity other) {
        activeEffects.clear();
        activeEffects.putAll(other.activeEffects);
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) != instance) continue;
            if (!instance.tick(this) && !m_9236_().m_5776_()) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                activeEffects.remove(instance.m_19544_());
                instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
            }
        }
    }

    // ----- equipment and item use -----

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** getArmorSlots */
    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /** Swaps the attribute modifiers of changed equipment and posts LivingEquipmentChangeEvent, as Minecraft does each tick. */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.get(slot);
            ItemStack now = equipment.get(slot);
            // Unlike Minecraft, which compares stack contents, a slot counts as changed only when
            // it holds a different ItemStack object. A stack changed in place is not seen, so its
            // modifiers stay as they were.
            if (before == now) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, before, now));
            applyModifiers(before.m_41638_(slot), false);
            applyModifiers(now.m_41638_(slot), true);
            lastEquipment.put(slot, now);
        }
    }

    private void applyModifiers(Multimap<Attribute, AttributeModifier> modifiers, boolean add) {
        modifiers.entries().forEach(e -> {
            AttributeInstance instance = attributes.m_22146_(e.getKey());
            if (instance == null) return;
            instance.m_22120_(e.getValue().m_22209_());
            if (add) instance.m_22118_(e.getValue());
        });
    }

    /** startUsingItem: LivingEntityUseItemEvent.Start may change the use duration or cancel. */
    public void startUsingItem(ItemStack stack) {
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        // Unlike Minecraft, an empty stack is not refused, and a call made while an item is
        // already in use replaces that item.
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return;
        useItem = stack;
        useItemRemaining = start.getDuration();
    }

    /** getUseItemRemainingTicks */
    public int m_21212_() {
        return useItemRemaining;
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** releaseUsingItem: lets go of the used item (a bow shoots). */
    public void m_21253_() {
        if (m_6117_()) useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** isBlocking: a shield raised for at least 5 ticks. */
    public boolean m_21254_() {
        return m_6117_() && useItem.m_41720_() instanceof ShieldItem && useItem.m_41779_() - useItemRemaining >= 5;
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        if (MinecraftForge.EVENT_BUS.post(tick)) {
            m_5810_();
            return;
        }
        useItemRemaining = tick.getDuration();
        if (--useItemRemaining <= 0 && !(useItem.m_41720_() instanceof ShieldItem)) {
            ItemStack used = useItem;
            MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used, 0));
            completeUsingItem(used);
            m_5810_();
        }
    }

    /** What finishing the use of an item does (eating for players). */
    protected void completeUsingItem(ItemStack stack) {
    }

    // ----- other -----

    /** getBrain */
    public Brain<?> m_6274_() {
        return brain;
    }

    /** randomTeleport: moves there if the spot is free (standing room), as Minecraft checks it. */
    public boolean m_20984_(double x, double y, double z, boolean particles) {
        BlockPos feet = BlockPos.containing(new Vec3(x, y, z));
        // Minecraft first moves the target down to the first block below that blocks motion, then
        // checks the whole bounding box for collisions and liquid. This stub checks only the feet
        // and head blocks and ignores the particles flag.
        if (m_9236_().m_8055_(feet).isSolid() || m_9236_().m_8055_(feet.m_7494_()).isSolid()) return false;
        m_6034_(x, y, z);
        return true;
    }

    /** tick: Forge's LivingTickEvent (canceled skips the rest), effects, equipment, item use, then motion. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        if (!m_9236_().m_5776_()) {
            tickEffects();
            detectEquipmentUpdates();
        }
        updateUsingItem();
        if (health > m_21233_()) m_21153_(health);
        move();
    }

    protected boolean hasGravity() {
        return true;
    }

    /** Moves by the motion, with gravity and a floor where a solid block stands; landing ends a fall (LivingFallEvent). */
    private void move() {
        Vec3 motion = m_20184_();
        Vec3 next = m_20182_().m_82549_(motion);
        BlockPos below = BlockPos.containing(new Vec3(next.f_82479_, next.f_82480_ - 1.0E-3, next.f_82481_));
        if (motion.f_82480_ <= 0 && m_9236_().m_8055_(below).isSolid()) {
            m_6034_(next.f_82479_, below.m_123342_() + 1.0, next.f_82481_);
            // Minecraft's ground drag on an ordinary block is 0.6 × 0.91, not 0.6. This stub also
            // has no wall or ceiling collisions, only a floor under the centre of the feet.
            m_20334_(motion.f_82479_ * 0.6, 0.0, motion.f_82481_ * 0.6);
            if (!m_20096_()) land();
            m_6853_(true);
            return;
        }
        m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        m_6853_(false);
        if (hasGravity()) {
            if (motion.f_82480_ < 0) f_19789_ -= (float) motion.f_82480_;
            m_20334_(motion.f_82479_ * 0.91, (motion.f_82480_ - 0.08) * 0.98, motion.f_82481_ * 0.91);
        }
    }

    private void land() {
        float distance = f_19789_;
        f_19789_ = 0.0f;
        LivingFallEvent fall = new LivingFallEvent(this, distance, 1.0f);
        if (MinecraftForge.EVENT_BUS.post(fall)) return;
        // Unlike Minecraft, Jump Boost does not raise the 3-block safe height. A 5-block fall
        // gives ceil(2 × 1) = 2 damage here, where with Jump Boost I Minecraft gives 1.
        int damage = (int) Math.ceil((fall.getDistance() - 3.0f) * fall.getDamageMultiplier());
        if (damage > 0) m_6469_(m_269291_().fall(), damage);
    }
}
