/*
 * Player critical hits are decided by rolls on the crit chance and crit bonus damage attributes. A
 * crit is also forced when the attacker has PIERCING_GAZE and the target has GAZE_MARKED. For
 * melee, onCriticalHit rolls once, sets the event's result and damage modifier, and stores the
 * outcome in the player's persistent data. onLivingHurt later uses that record only in the same
 * game tick and for the same target id, and on a crit it marks the target and spawns effects. For
 * projectiles there is no stored record: onLivingHurt rolls and multiplies the damage directly.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CriticalHitHandler {

    /**
     * These keys go on the hit target's persistent data. They record the game tick, attacker id,
     * direct entity id (-1 if none) and target id of the latest crit landed on it.
     */
    private static final String CRIT_MARKER_TICK_KEY = "talvevio_crit_tick";
    private static final String CRIT_MARKER_ATTACKER_KEY = "talvevio_crit_attacker";
    private static final String CRIT_MARKER_DIRECT_KEY = "talvevio_crit_direct";
    private static final String CRIT_MARKER_TARGET_KEY = "talvevio_crit_target";
    private static final String CRIT_MARKER_CONSUMED_KEY = "talvevio_crit_consumed";
    /**
     * These keys on the attacking player's persistent data carry one melee roll from the crit
     * event to the hurt event that follows it.
     */
    private static final String PENDING_CRIT_TAG = "attributecore.pending_melee_crit";
    private static final String PENDING_CRIT_TIME_TAG = "attributecore.pending_melee_crit_time";
    private static final String PENDING_CRIT_TARGET_TAG = "attributecore.pending_melee_crit_target";
    private static final String PENDING_CRIT_FORCED_TAG = "attributecore.pending_melee_crit_forced";
    private static final String PENDING_CRIT_MULTIPLIER_TAG = "attributecore.pending_melee_crit_multiplier";

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCriticalHit(CriticalHitEvent event) {
        Player player = event.getEntity();
        if (player == null) {
            return;
        }

        Entity rawTarget = event.getTarget();
        // Non-living targets get no roll, and any stale pending record is dropped so it cannot
        // apply to a later hit.
        if (!(rawTarget instanceof LivingEntity target)) {
            clearPendingMeleeCrit(player);
            if (!AttributeCoreConfig.ALLOW_VANILLA_CRITICALS.get()) {
                event.setResult(Event.Result.DENY);
                event.setDamageModifier(1.0F);
            }
            return;
        }

        CritData critData = rollCrit(player, target);
        // The record is stored for misses too and overwrites any earlier one, so the hurt handler
        // sees this roll's result.
        storePendingMeleeCrit(player, target, critData);
        if (!critData.isCritical()) {
            // When vanilla criticals are allowed, a missed roll leaves the event untouched so its
            // default outcome stands.
            if (AttributeCoreConfig.ALLOW_VANILLA_CRITICALS.get()) {
                return;
            }
            event.setResult(Event.Result.DENY);
            event.setDamageModifier(1.0F);
            return;
        }

        event.setResult(Event.Result.ALLOW);
        // The damage modifier is the attribute multiplier itself; for example, a bonus of 0.5
        // gives 1.5.
        event.setDamageModifier((float) critData.multiplier());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        Entity sourceEntity = event.getSource().m_7639_();
        Entity directEntity = event.getSource().m_7640_();

        // On the melee path the damage is not changed here, because onCriticalHit already applied
        // the multiplier through the event's damage modifier.
        if (sourceEntity instanceof Player player && !(directEntity instanceof Projectile)) {
            // Consuming clears the record, so a second hurt event in the same tick finds nothing.
            PendingCritData pending = consumePendingMeleeCrit(player, target);
            if (pending == null || !pending.isCritical()) {
                return;
            }

            markCriticalImpact(target, player, directEntity);
            spawnCritFx(player, target, pending.forcedCrit(), pending.multiplier());
            return;
        }

        // The projectile's owner must be a player. The roll happens at impact, so each projectile
        // rolls on its own.
        if (directEntity instanceof Projectile projectile && projectile.m_19749_() instanceof Player shooter) {
            CritData critData = rollCrit(shooter, target);
            if (!critData.isCritical()) {
                return;
            }

            // Example: 6 damage with a bonus of 1.0 (multiplier 2.0) becomes 12.
            event.setAmount(event.getAmount() * (float) critData.multiplier());
            markCriticalImpact(target, shooter, projectile);
            spawnCritFx(shooter, target, critData.forcedCrit(), critData.multiplier());
        }
    }

    private static CritData rollCrit(Player player, LivingEntity target) {
        AttributeInstance critChanceAttr = player.m_21051_(AttributeInit.CRITICAL_STRIKE_CHANCE.get());
        double critChance = critChanceAttr != null ? critChanceAttr.m_22135_() : 0.0D;
        // The chance is clamped to [0, 1]; at 1.0 or above the random draw is skipped.
        critChance = Math.max(0.0D, Math.min(1.0D, critChance));

        // Add critical hit damage bonus from critical_damage attribute
        AttributeInstance critDmgAttr = player.m_21051_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get());
        double critBonus = critDmgAttr != null ? critDmgAttr.m_22135_() : 0.0D;
        // The bonus is clamped to [-1, 4.5], so the multiplier lies in [0, 5.5]. For example, -0.3
        // gives 0.7, so a crit can deal less than normal damage.
        critBonus = Math.max(-1.0D, Math.min(4.5D, critBonus));
        double critMultiplier = Math.max(0.0D, 1.0D + critBonus);

        boolean forcedCrit = player.m_21023_(ModEffects.PIERCING_GAZE.get())
                && target.m_21023_(ModEffects.GAZE_MARKED.get());
        // A forced crit ignores the chance, even when the chance is 0.
        boolean isCritical = forcedCrit || critChance >= 1.0D || ThreadLocalRandom.current().nextDouble() < critChance;
        return new CritData(isCritical, forcedCrit, critMultiplier);
    }

    private static void markCriticalImpact(LivingEntity target, Player attacker, Entity directEntity) {
        CompoundTag tag = target.getPersistentData();
        // Each write overwrites the earlier marker and resets the consumed flag to false, so the
        // tag reflects only the latest crit on this target.
        tag.m_128356_(CRIT_MARKER_TICK_KEY, target.m_9236_().m_46467_());
        tag.m_128405_(CRIT_MARKER_ATTACKER_KEY, attacker.m_19879_());
        tag.m_128405_(CRIT_MARKER_DIRECT_KEY, directEntity != null ? directEntity.m_19879_() : -1);
        tag.m_128405_(CRIT_MARKER_TARGET_KEY, target.m_19879_());
        tag.m_128379_(CRIT_MARKER_CONSUMED_KEY, false);
    }

    private static void storePendingMeleeCrit(Player player, LivingEntity target, CritData critData) {
        CompoundTag data = player.getPersistentData();
        long gameTime = player.m_9236_().m_46467_();

        data.m_128379_(PENDING_CRIT_TAG, critData.isCritical());
        data.m_128356_(PENDING_CRIT_TIME_TAG, gameTime);
        data.m_128405_(PENDING_CRIT_TARGET_TAG, target.m_19879_());
        data.m_128379_(PENDING_CRIT_FORCED_TAG, critData.forcedCrit());
        data.m_128347_(PENDING_CRIT_MULTIPLIER_TAG, critData.multiplier());
    }

    private static PendingCritData consumePendingMeleeCrit(Player player, LivingEntity target) {
        CompoundTag data = player.getPersistentData();
        long currentTime = player.m_9236_().m_46467_();

        // A missing record means onCriticalHit stored nothing since the last consume or clear.
        if (!data.m_128441_(PENDING_CRIT_TAG)) {
            return null;
        }

        boolean isCritical = data.m_128471_(PENDING_CRIT_TAG);
        long storedTime = data.m_128454_(PENDING_CRIT_TIME_TAG);
        int storedTargetId = data.m_128451_(PENDING_CRIT_TARGET_TAG);
        boolean forcedCrit = data.m_128471_(PENDING_CRIT_FORCED_TAG);
        double multiplier = data.m_128459_(PENDING_CRIT_MULTIPLIER_TAG);

        // The record is cleared before the checks below, so a stale or mismatched record never
        // lasts until a later hit.
        clearPendingMeleeCrit(player);

        // The record is valid only in the game tick it was written; for example, a record stored
        // at 200 and read at 201 yields null.
        if (storedTime != currentTime) {
            return null;
        }

        // The ids must match, so damage to a different entity in the same tick does not reuse the
        // roll.
        if (storedTargetId != target.m_19879_()) {
            return null;
        }

        return new PendingCritData(isCritical, forcedCrit, multiplier);
    }

    private static void clearPendingMeleeCrit(Player player) {
        CompoundTag data = player.getPersistentData();
        data.m_128473_(PENDING_CRIT_TAG);
        data.m_128473_(PENDING_CRIT_TIME_TAG);
        data.m_128473_(PENDING_CRIT_TARGET_TAG);
        data.m_128473_(PENDING_CRIT_FORCED_TAG);
        data.m_128473_(PENDING_CRIT_MULTIPLIER_TAG);
    }

    private static void spawnCritFx(Player player, LivingEntity target, boolean forcedCrit, double critMultiplier) {
        if (player.m_9236_().m_5776_()) {
            return;
        }

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // The particle count grows with the multiplier: at 1.5 a normal crit gives max(6, 12)
            // = 12 and a forced crit gives max(8, 18) = 18.
            int particleCount = forcedCrit ? Math.max(8, (int) (critMultiplier * 12)) : Math.max(6, (int) (critMultiplier * 8));

            serverLevel.m_8767_(
                    ParticleTypes.f_123797_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_(),
                    particleCount,
                    target.m_20205_() * 0.5,
                    target.m_20206_() * 0.5,
                    target.m_20205_() * 0.5,
                    0.1
            );

            serverLevel.m_6269_(
                    null,
                    target,
                    SoundEvents.f_12313_,
                    SoundSource.PLAYERS,
                    1.0F,
                    forcedCrit ? 0.9F : 1.0F
            );
        }
    }

    private record CritData(boolean isCritical, boolean forcedCrit, double multiplier) {
    }

    /**
     * This has the same fields as CritData but is rebuilt from the stored tags in
     * consumePendingMeleeCrit.
     */
    private record PendingCritData(boolean isCritical, boolean forcedCrit, double multiplier) {
    }
}
