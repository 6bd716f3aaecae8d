/*
 * Rolls critical strikes for player attacks from crit chance, resistance, bonus damage and
 * reduction, and applies them to melee and projectile hits. For melee, onCriticalHit rolls the
 * crit, sets the critical-hit result and damage modifier, and stores the outcome on the attacker's
 * persistent data. onLivingHurt then picks that outcome up in the same game tick to mark the
 * target, post a CriticalStrikeEvent and play particles and sound. For projectiles fired by a
 * player, the roll happens inside onLivingHurt and scales the damage there. A config flag decides
 * whether vanilla criticals survive when no custom crit is rolled.
 */
package com.talvevio.attributecore.events;

import com.talvevio.attributecore.api.event.CriticalStrikeEvent;
import com.talvevio.attributecore.attributes.defensive.CriticalStrikeDamageReductionHandler;
import com.talvevio.attributecore.attributes.defensive.CriticalStrikeResistanceHandler;
import com.talvevio.attributecore.attributes.offensive.CriticalStrikeBonusDamageHandler;
import com.talvevio.attributecore.attributes.offensive.CriticalStrikeChanceHandler;
import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.ModEffects;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class CriticalHitHandler {

    // Markers written to the target's persistent data when a critical hit lands on it.
    private static final String CRIT_MARKER_TICK_KEY       = "talvevio_crit_tick";
    private static final String CRIT_MARKER_ATTACKER_KEY   = "talvevio_crit_attacker";
    private static final String CRIT_MARKER_DIRECT_KEY     = "talvevio_crit_direct";
    private static final String CRIT_MARKER_TARGET_KEY     = "talvevio_crit_target";
    private static final String CRIT_MARKER_CONSUMED_KEY   = "talvevio_crit_consumed";

    /**
     * These pending-crit tags live on the attacker between the two events: they are written on
     * each critical-hit event and removed when consumed or when the target isn't living.
     */
    private static final String PENDING_CRIT_TAG             = "attributecore.pending_melee_crit";
    private static final String PENDING_CRIT_TIME_TAG        = "attributecore.pending_melee_crit_time";
    private static final String PENDING_CRIT_TARGET_TAG      = "attributecore.pending_melee_crit_target";
    private static final String PENDING_CRIT_FORCED_TAG      = "attributecore.pending_melee_crit_forced";
    private static final String PENDING_CRIT_MULTIPLIER_TAG  = "attributecore.pending_melee_crit_multiplier";

    private CriticalHitHandler() {
    }

    /**
     * HIGHEST priority lets this handler set the result and modifier before lower-priority
     * listeners act on them.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCriticalHit(CriticalHitEvent event) {
        Player attacker = event.getEntity();
        Entity rawTarget = event.getTarget();
        if (!(rawTarget instanceof LivingEntity target)) {
            // A non-living target clears any pending crit left from an earlier swing, so it can't
            // be applied to a later hurt event.
            clearPendingMeleeCrit(attacker);
            if (!AttributeCoreConfig.ALLOW_VANILLA_CRITICALS.get()) {
                event.setResult(Event.Result.DENY);
                event.setDamageModifier(1.0F);
            }
            return;
        }

        // Vanilla already counts this hit as critical when no listener has set a result and the
        // modifier differs from 1.0.
        boolean vanillaCritAllowed = event.getResult() == Event.Result.DEFAULT && event.getDamageModifier() != 1.0F;

        CritData critData = rollCrit(attacker, target);
        // The roll is stored even when it is not critical, so that it replaces any stale pending
        // crit.
        storePendingMeleeCrit(attacker, target, critData);

        if (!critData.isCritical()) {
            if (AttributeCoreConfig.ALLOW_VANILLA_CRITICALS.get()) {
                if (vanillaCritAllowed) {
                    // A kept vanilla crit marks the target but posts no CriticalStrikeEvent and
                    // spawns no effects.
                    markCriticalImpact(target, attacker, attacker);
                }
            } else {
                event.setResult(Event.Result.DENY);
                event.setDamageModifier(1.0F);
            }
            return;
        }

        event.setResult(Event.Result.ALLOW);
        // The rolled multiplier replaces the vanilla modifier. For example, bonus 0.5 and
        // reduction 0.2 give 1 + 0.5 × 0.8 = 1.4.
        event.setDamageModifier((float) critData.multiplier());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) {
            return;
        }

        LivingEntity target = event.getEntity();

        Entity source = event.getSource().m_7639_();
        Entity direct = event.getSource().m_7640_();

        // The melee damage was already scaled through the critical-hit modifier, so this path only
        // marks the target and plays effects.
        if (source instanceof Player player && !(direct instanceof Projectile)) {
            CritData critData = consumePendingMeleeCrit(player, target);
            if (critData == null || !critData.isCritical()) {
                return;
            }

            markCriticalImpact(target, player, direct);
            spawnCritFx(player, target, critData.forcedCrit(), critData.multiplier());
            return;
        }

        // A projectile hit counts only when the projectile's m_19749_ returns a Player. Each hit
        // gets its own independent roll.
        if (direct instanceof Projectile projectile && projectile.m_19749_() instanceof Player shooter) {
            CritData critData = rollCrit(shooter, target);
            if (!critData.isCritical()) {
                return;
            }

            // For example, 6 damage with multiplier 1.4 becomes 8.4.
            event.setAmount(event.getAmount() * (float) critData.multiplier());
            markCriticalImpact(target, shooter, projectile);

            spawnCritFx(shooter, target, critData.forcedCrit(), critData.multiplier());
        }
    }

    /**
     * The net chance is the attacker's chance minus the target's resistance, clamped to 0..1; for
     * example, 0.3 − 0.1 = 0.2. The multiplier is 1 + bonus × (1 − reduction), floored at 0, so a
     * reduction above 1 can push it below 1.
     */
    private static CritData rollCrit(Player attacker, LivingEntity living) {
        double baseChance = CriticalStrikeChanceHandler.getChance(attacker);
        double resistance = CriticalStrikeResistanceHandler.getResistance(living);

        double netChance = Mth.m_14008_(baseChance - resistance, 0.0D, 1.0D);

        double bonusDamage = CriticalStrikeBonusDamageHandler.getBonusDamage(attacker);
        double damageReduction = CriticalStrikeDamageReductionHandler.getReduction(living);

        double adjustedBonus = bonusDamage * (1.0D - damageReduction);
        double multiplier = Math.max(0.0D, 1.0D + adjustedBonus);

        // A net chance of 1 crits without drawing a random number, and a net chance of 0 never
        // crits by chance.
        boolean chanceCritical = netChance >= 1.0D || ThreadLocalRandom.current().nextDouble() < netChance;
        // Piercing Gaze on the attacker forces a crit against a Gaze Marked target, whatever the
        // chance.
        boolean forcedCrit = attacker.m_21023_(ModEffects.PIERCING_GAZE.get())
                && living.m_21023_(ModEffects.GAZE_MARKED.get());

        // A forced crit uses the same multiplier as a rolled one.
        return new CritData(chanceCritical || forcedCrit, forcedCrit, multiplier);
    }

    /**
     * The markers record the target level's game time and entity ids, and reset the consumed flag
     * to false; the direct id is −1 when there is no direct entity.
     */
    private static void markCriticalImpact(LivingEntity target, Player attacker, Entity direct) {
        CompoundTag data = target.getPersistentData();
        data.m_128356_(CRIT_MARKER_TICK_KEY, target.m_9236_().m_46467_());
        data.m_128405_(CRIT_MARKER_ATTACKER_KEY, attacker.m_19879_());
        data.m_128405_(CRIT_MARKER_DIRECT_KEY, direct != null ? direct.m_19879_() : -1);
        data.m_128405_(CRIT_MARKER_TARGET_KEY, target.m_19879_());
        data.m_128379_(CRIT_MARKER_CONSUMED_KEY, false);
    }

    private static void storePendingMeleeCrit(Player attacker, LivingEntity target, CritData critData) {
        CompoundTag data = attacker.getPersistentData();
        data.m_128379_(PENDING_CRIT_TAG, critData.isCritical());
        data.m_128356_(PENDING_CRIT_TIME_TAG, attacker.m_9236_().m_46467_());
        data.m_128405_(PENDING_CRIT_TARGET_TAG, target.m_19879_());
        data.m_128379_(PENDING_CRIT_FORCED_TAG, critData.forcedCrit());
        data.m_128347_(PENDING_CRIT_MULTIPLIER_TAG, critData.multiplier());
    }

    /**
     * The pending data is cleared before validation, so each stored roll serves at most one hurt
     * event. It is returned only if it was stored in the current game tick against this same
     * target id; otherwise null is returned.
     */
    private static CritData consumePendingMeleeCrit(Player attacker, LivingEntity target) {
        CompoundTag data = attacker.getPersistentData();
        long gameTime = attacker.m_9236_().m_46467_();

        if (!data.m_128441_(PENDING_CRIT_TAG)) {
            return null;
        }

        boolean critical = data.m_128471_(PENDING_CRIT_TAG);
        long tick = data.m_128454_(PENDING_CRIT_TIME_TAG);
        int targetId = data.m_128451_(PENDING_CRIT_TARGET_TAG);
        boolean forcedCrit = data.m_128471_(PENDING_CRIT_FORCED_TAG);
        double multiplier = data.m_128459_(PENDING_CRIT_MULTIPLIER_TAG);

        clearPendingMeleeCrit(attacker);

        if (tick != gameTime || targetId != target.m_19879_()) {
            return null;
        }

        return new CritData(critical, forcedCrit, multiplier);
    }

    private static void clearPendingMeleeCrit(Player attacker) {
        CompoundTag data = attacker.getPersistentData();
        data.m_128473_(PENDING_CRIT_TAG);
        data.m_128473_(PENDING_CRIT_TIME_TAG);
        data.m_128473_(PENDING_CRIT_TARGET_TAG);
        data.m_128473_(PENDING_CRIT_FORCED_TAG);
        data.m_128473_(PENDING_CRIT_MULTIPLIER_TAG);
    }

    /**
     * The event is posted before the server-level check, so listeners are notified even on a
     * client level, where no effects are spawned.
     */
    private static void spawnCritFx(Player attacker, LivingEntity target, boolean forced, double multiplier) {
        // Notify listeners of the critical strike
        MinecraftForge.EVENT_BUS.post(new CriticalStrikeEvent(attacker, target, forced, multiplier));

        if (!(attacker.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Forced crits spawn more particles. With multiplier 1.4, forced gives max(8, 16) = 16 and
        // normal gives max(6, 11) = 11.
        int particleCount = forced ? Math.max(8, (int) (multiplier * 12.0D)) : Math.max(6, (int) (multiplier * 8.0D));
        // Particles are centred at the target's mid-height and spread across half its width and
        // height.
        level.m_8767_(
                ParticleTypes.f_123797_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5D,
                target.m_20189_(),
                particleCount,
                target.m_20205_() * 0.5D,
                target.m_20206_() * 0.5D,
                target.m_20205_() * 0.5D,
                0.1D
        );

        // Forced crits play the sound at pitch 0.9 instead of 1.0.
        level.m_6269_(
                null,
                target,
                SoundEvents.f_12313_,
                SoundSource.PLAYERS,
                1.0F,
                forced ? 0.9F : 1.0F
        );
    }

    /**
     * The record carries whether the hit crits, whether it was forced by Piercing Gaze on a Gaze
     * Marked target, and the damage multiplier.
     */
    private record CritData(boolean isCritical, boolean forcedCrit, double multiplier) {}
}
