/*
 * Keeps one MELEE_DAMAGE_PERCENT addition modifier, under a fixed UUID, in line with the RAMPAGE
 * effect and the main-hand item. refreshRampageModifier always removes the old modifier. It adds a
 * new one only when the effect is present and the item's additive attack damage is positive, using
 * damage × 0.01 × (amplifier + 1). It is called on a main-hand change, login, clone, and from the
 * tick handler every 10 game ticks when the level, item id or weapon damage differs from the state
 * stored last. LAST_STATES holds that state per player UUID and is cleared on logout, clone and
 * server stop.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Rampage: dynamicky nastavuje modifier MELEE_DAMAGE_PERCENT (Add) s hodnotou:
 *
 *   vaha_itemu(Attack Damage) * 0.01 * (amplifier + 1)
 *
 * Poznamky:
 * - "Druh zbrane" rampage neresi explicitne: pocita s tim, ze vaha je v Attack Damage.
 * - Recalculuje se pri: login, clone, zmene itemu v main hand a kazdych 10 ticku, pokud se zmenil stav.
 */
@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RampageHandler {
    /**
     * Because the UUID is fixed, removing by it finds the modifier added earlier, so refreshes
     * never stack bonuses.
     */
    private static final UUID RAMPAGE_DAMAGE_UUID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012");

    private static final double PERCENT_PER_LEVEL = 0.01;

    // 10 ticks ~= 0.5s
    private static final int CHECK_INTERVAL_TICKS = 10;

    // Stav, na ktery se nastavi modifier. Pokud se zmeni, refreshneme.
    private record RampageState(int level, String itemKey, double weaponDamage) {}
    /**
     * Entries are stored only when level and weapon damage are both positive. A missing entry
     * never equals a current state, so players without the bonus are refreshed at every check,
     * which just removes the modifier.
     */
    private static final Map<UUID, RampageState> LAST_STATES = new HashMap<>();

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Only the main hand matters, because weapon damage is read from the main-hand item.
        if (event.getSlot() != EquipmentSlot.MAINHAND) return;
        refreshRampageModifier(player);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        refreshRampageModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Dropping the stored state means the next tick check compares against nothing and
        // refreshes again.
        LAST_STATES.remove(event.getOriginal().m_20148_());
        refreshRampageModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_STATES.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        long gameTime = player.m_9236_().m_46467_();
        // Raw game time is used with no per-player offset, so all players are checked on the same
        // tick.
        if (gameTime % CHECK_INTERVAL_TICKS != 0) return;

        UUID playerId = player.m_20148_();
        MobEffectInstance inst = player.m_21124_(ModEffects.RAMPAGE.get());

        // Level 0 stands for "no effect". Amplifier 0 gives level 1.
        int currentLevel = (inst != null) ? (inst.m_19564_() + 1) : 0;
        ItemStack mainHand = player.m_21205_();
        // The registry id string, or "empty", makes a swap between items with equal damage show up
        // as a state change.
        String itemKey = mainHand.m_41619_()
                ? "empty"
                : mainHand.m_41720_().m_204114_().m_205785_().m_135782_().toString();

        double weaponDamage = getWeaponDamage(player);
        RampageState currentState = new RampageState(currentLevel, itemKey, weaponDamage);
        RampageState lastState = LAST_STATES.get(playerId);

        // Record equality compares all three components, including the weapon damage as an exact
        // double.
        if (!currentState.equals(lastState)) {
            refreshRampageModifier(player);

            if (currentLevel > 0 && weaponDamage > 0) {
                LAST_STATES.put(playerId, currentState);
            } else {
                LAST_STATES.remove(playerId);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        LAST_STATES.clear();
    }

    /**
     * Example: amplifier 1 (level 2) and a main-hand item with additive attack damage 6 gives 6 ×
     * 0.02 = 0.12 added to MELEE_DAMAGE_PERCENT.
     */
    public static void refreshRampageModifier(Player player) {
        var attr = player.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (attr == null) return;

        // The modifier is removed before any checks, so every early return below leaves the player
        // with no Rampage modifier.
        attr.m_22120_(RAMPAGE_DAMAGE_UUID);

        MobEffectInstance effectInst = player.m_21124_(ModEffects.RAMPAGE.get());
        if (effectInst == null) return;

        double weaponDamage = getWeaponDamage(player);
        if (weaponDamage <= 0) return;

        int actualLevel = effectInst.m_19564_() + 1;
        // This can only trigger if the amplifier is negative.
        if (actualLevel <= 0) return;

        double perPoint = PERCENT_PER_LEVEL * actualLevel;
        double bonus = weaponDamage * perPoint;
        if (bonus <= 0) return;

        attr.m_22118_(new AttributeModifier(
                RAMPAGE_DAMAGE_UUID,
                "rampage_melee_damage_percent_bonus",
                bonus,
                AttributeModifier.Operation.ADDITION
        ));
    }

    private static double getWeaponDamage(Player player) {
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41619_()) return 0.0;

        // Only the item's own main-hand modifiers are summed, not the player's base attack damage.
        // Example: +6 ADDITION plus a multiplicative modifier gives 6, because only ADDITION
        // operations count.
        var modifiers = mainHand.m_41638_(EquipmentSlot.MAINHAND);
        var damageModsCollection = modifiers.get(Attributes.f_22281_);
        if (damageModsCollection == null || damageModsCollection.isEmpty()) return 0.0;

        return damageModsCollection.stream()
                .filter(mod -> mod.m_22217_() == AttributeModifier.Operation.ADDITION)
                .mapToDouble(AttributeModifier::m_22218_)
                .sum();
    }
}
