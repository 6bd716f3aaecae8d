/*
 * Keeps a regenerating, damage-absorbing shield for each player, sized by the SHIELD attribute and
 * stored as doubles and longs in the player's persistent NBT data. LivingHurtEvent drains the
 * shield before health. The end-of-tick handler refills it in steps after a quiet period, and
 * ShieldSyncPacket sends the current and maximum values to a ServerPlayer. Every event handler
 * first calls updateStateIfMaxChanged and then ensureValidState, so the stored shield is cleared,
 * seeded or clamped to the current maximum before it is read. The tag keys are the only state the
 * handlers share.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.ShieldSyncPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class ShieldHandler {

    private ShieldHandler() { }

    /**
     * Keys in the player's persistent data: the stored shield amount, the game time of the last
     * absorbed hit, and the game time of the last regen step.
     */
    private static final String TAG_CURRENT_SHIELD = "AttributeCoreCurrentShield";
    private static final String TAG_LAST_HIT_TIME = "AttributeCoreShieldLastHitTime";
    private static final String TAG_LAST_REGEN_TIME = "AttributeCoreShieldLastRegenTime";

    /**
     * Change-tracking keys: the maximum last seen by updateStateIfMaxChanged, and the values last
     * sent by syncShieldIfChanged.
     */
    private static final String TAG_LAST_MAX_SHIELD = "AttributeCoreShieldLastMax";
    private static final String TAG_LAST_SYNC_CURRENT = "AttributeCoreShieldLastSyncCurrent";
    private static final String TAG_LAST_SYNC_MAX = "AttributeCoreShieldLastSyncMax";

    /**
     * Number of ticks the player must go without taking shield damage before regen begins.
     */
    public static final int REGEN_DELAY_TICKS = 120; // 6 seconds
    /**
     * Regen waits at least this many game ticks between steps. A hit also stamps the regen time,
     * but the longer REGEN_DELAY_TICKS governs the first step after a hit.
     */
    public static final int REGEN_INTERVAL_TICKS = 40; // 2 seconds per 1 health
    /**
     * Regen is only attempted on game ticks that are multiples of this value, so a wait measured
     * from a hit ends on the next such tick.
     */
    public static final int REGEN_CHECK_INTERVAL_TICKS = 20; // 1 second checks
    public static final double SHIELD_REGEN_AMOUNT = 1.0; // 1 health per regen step

    /**
     * Returns the SHIELD attribute's value floored at zero; a player without the attribute has no
     * shield.
     */
    public static double getMaxShield(Player player) {
        AttributeInstance shieldAttribute = player.m_21051_(AttributeInit.SHIELD.get());
        if (shieldAttribute == null) {
            return 0.0;
        }
        return Math.max(0.0, shieldAttribute.m_22135_());
    }

    private static CompoundTag getPersistent(Player player) {
        return player.getPersistentData();
    }

    private static double clampShield(double value, double maxShield) {
        return Math.max(0.0, Math.min(value, maxShield));
    }

    /**
     * Reads the stored shield clamped to [0, maxShield]. A missing key means a fresh pool, so the
     * value is written as full and returned. A clamped value is written back, so the tag also ends
     * up in range. When maxShield is zero or less, returns 0 without touching the tag.
     */
    public static double getCurrentShield(Player player, CompoundTag tag, double maxShield) {
        if (maxShield <= 0.0) {
            return 0.0;
        }

        if (!tag.m_128441_(TAG_CURRENT_SHIELD)) {
            tag.m_128347_(TAG_CURRENT_SHIELD, maxShield);
            return maxShield;
        }

        double currentShield = tag.m_128459_(TAG_CURRENT_SHIELD);
        double clampedShield = clampShield(currentShield, maxShield);

        // Example: a stored 12 after the maximum dropped to 8 is rewritten as 8.
        if (clampedShield != currentShield) {
            tag.m_128347_(TAG_CURRENT_SHIELD, clampedShield);
        }

        return clampedShield;
    }

    /**
     * Clamps before storing, so a regen step past the maximum only tops the shield up to it, and a
     * drain never stores a negative.
     */
    public static void setCurrentShield(CompoundTag tag, double value, double maxShield) {
        tag.m_128347_(TAG_CURRENT_SHIELD, clampShield(value, maxShield));
    }

    /**
     * An absent timestamp reads as 0, which callers treat as never stamped.
     */
    private static long getLastHitTime(CompoundTag tag) {
        return tag.m_128441_(TAG_LAST_HIT_TIME) ? tag.m_128454_(TAG_LAST_HIT_TIME) : 0L;
    }

    private static long getLastRegenTime(CompoundTag tag) {
        return tag.m_128441_(TAG_LAST_REGEN_TIME) ? tag.m_128454_(TAG_LAST_REGEN_TIME) : 0L;
    }

    /**
     * Removes all six keys. With the stored amount gone, the next read at a positive maximum
     * starts the shield full again.
     */
    private static void clearState(CompoundTag tag) {
        tag.m_128473_(TAG_CURRENT_SHIELD);
        tag.m_128473_(TAG_LAST_HIT_TIME);
        tag.m_128473_(TAG_LAST_REGEN_TIME);
        tag.m_128473_(TAG_LAST_MAX_SHIELD);
        tag.m_128473_(TAG_LAST_SYNC_CURRENT);
        tag.m_128473_(TAG_LAST_SYNC_MAX);
    }

    /**
     * Brings the tag in line with the current maximum. At zero it clears everything. Otherwise it
     * seeds a missing amount at full, clamps the amount, and seeds a missing regen timestamp with
     * the current game time.
     */
    private static void ensureValidState(Player player) {
        CompoundTag tag = getPersistent(player);
        double maxShield = getMaxShield(player);

        if (maxShield <= 0.0) {
            clearState(tag);
            return;
        }

        if (!tag.m_128441_(TAG_CURRENT_SHIELD)) {
            tag.m_128347_(TAG_CURRENT_SHIELD, maxShield);
        }

        double currentShield = tag.m_128459_(TAG_CURRENT_SHIELD);
        double clampedShield = clampShield(currentShield, maxShield);
        if (clampedShield != currentShield) {
            tag.m_128347_(TAG_CURRENT_SHIELD, clampedShield);
        }

        if (!tag.m_128441_(TAG_LAST_REGEN_TIME)) {
            // Seeding with the current time rather than leaving the key absent makes the first
            // regen step wait REGEN_INTERVAL_TICKS.
            tag.m_128356_(TAG_LAST_REGEN_TIME, player.m_9236_().m_46467_());
        }
    }

    /**
     * Returns true when the attribute's value differs from the last recorded maximum, after
     * bringing the tag in line with the new value.
     */
    private static boolean updateStateIfMaxChanged(Player player) {
        CompoundTag tag = getPersistent(player);

        // -1 marks no recorded maximum, so the first call always sees a change, even when the new
        // maximum is 0.
        double oldMaxShield = tag.m_128441_(TAG_LAST_MAX_SHIELD)
                ? tag.m_128459_(TAG_LAST_MAX_SHIELD)
                : -1.0;
        double newMaxShield = getMaxShield(player);

        if (Double.compare(oldMaxShield, newMaxShield) == 0) {
            return false;
        }

        tag.m_128347_(TAG_LAST_MAX_SHIELD, newMaxShield);

        if (newMaxShield <= 0.0) {
            clearState(tag);
            // clearState also deletes the maximum key, so it is written again; otherwise the next
            // call would read -1 and treat an unchanged 0 as a change.
            tag.m_128347_(TAG_LAST_MAX_SHIELD, newMaxShield);
            return true;
        }

        // From here the steps match ensureValidState, run against the new maximum.
        if (!tag.m_128441_(TAG_CURRENT_SHIELD)) {
            tag.m_128347_(TAG_CURRENT_SHIELD, newMaxShield);
        }

        double currentShield = tag.m_128459_(TAG_CURRENT_SHIELD);
        double clampedShield = clampShield(currentShield, newMaxShield);
        if (clampedShield != currentShield) {
            tag.m_128347_(TAG_CURRENT_SHIELD, clampedShield);
        }

        if (!tag.m_128441_(TAG_LAST_REGEN_TIME)) {
            tag.m_128356_(TAG_LAST_REGEN_TIME, player.m_9236_().m_46467_());
        }

        return true;
    }

    /**
     * Sends the current and maximum values without comparing them to earlier ones. Players that
     * are not server players get nothing, and the current value is 0 whenever the maximum is 0.
     */
    private static void syncShield(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        double maxShield = getMaxShield(player);
        double currentShield = 0.0;
        if (maxShield > 0.0) {
            currentShield = getCurrentShield(player, getPersistent(player), maxShield);
        }

        ModNetwork.sendToPlayer(
            new ShieldSyncPacket(currentShield, maxShield),
            serverPlayer
        );
    }

    /**
     * Sends only when either value differs from the last one sent, so the per-tick call does not
     * emit a packet every tick.
     */
    private static void syncShieldIfChanged(Player player) {
        if (!(player instanceof ServerPlayer)) {
            return;
        }

        CompoundTag tag = getPersistent(player);

        double maxShield = getMaxShield(player);
        double currentShield = maxShield > 0.0
                ? getCurrentShield(player, tag, maxShield)
                : 0.0;

        // NaN marks never sent. Double.compare never ranks NaN equal to a non-NaN double, so the
        // first call always sends.
        double lastCurrent = tag.m_128441_(TAG_LAST_SYNC_CURRENT)
                ? tag.m_128459_(TAG_LAST_SYNC_CURRENT)
                : Double.NaN;
        double lastMax = tag.m_128441_(TAG_LAST_SYNC_MAX)
                ? tag.m_128459_(TAG_LAST_SYNC_MAX)
                : Double.NaN;

        if (Double.compare(currentShield, lastCurrent) != 0
                || Double.compare(maxShield, lastMax) != 0) {
            syncShield(player);

            // Recorded after sending, so the next comparison is against what was last sent.
            tag.m_128347_(TAG_LAST_SYNC_CURRENT, currentShield);
            tag.m_128347_(TAG_LAST_SYNC_MAX, maxShield);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        if (player.m_9236_().m_5776_()) {
            return;
        }

        if (event.getAmount() <= 0.0F) {
            return;
        }

        // State is reconciled first, so a change to the maximum since the last tick applies before
        // the shield is drained.
        updateStateIfMaxChanged(player);
        ensureValidState(player);

        double maxShield = getMaxShield(player);
        if (maxShield <= 0.0) {
            return;
        }

        CompoundTag tag = getPersistent(player);
        double currentShield = getCurrentShield(player, tag, maxShield);
        if (currentShield <= 0.0) {
            return;
        }

        float incomingDamage = event.getAmount();
        // Example: a shield of 5 and a hit of 8 absorb 5, leaving a shield of 0 and 3 damage. A
        // shield of 10 and a hit of 4 leave a shield of 6 and no damage.
        double absorbedDamage = Math.min(currentShield, incomingDamage);
        double remainingShield = currentShield - absorbedDamage;
        float remainingDamage = (float) (incomingDamage - absorbedDamage);

        setCurrentShield(tag, remainingShield, maxShield);

        long now = player.m_9236_().m_46467_();
        // Both stamps are reset to now, so every absorbed hit restarts the regen delay.
        tag.m_128356_(TAG_LAST_HIT_TIME, now);
        tag.m_128356_(TAG_LAST_REGEN_TIME, now);

        // Synced at once rather than left for the tick handler's change check.
        syncShield(player);

        // Plays a sound at the player's position each time the shield absorbs damage.
        player.m_9236_().m_6263_(
            null,
            player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_12346_, SoundSource.PLAYERS,
            0.55F, 1.35F
        );

        // A fully absorbed hit is both zeroed and cancelled, so later LivingHurtEvent handlers
        // that respect cancellation skip it.
        if (remainingDamage <= 0.0F) {
            event.setAmount(0.0F);
            event.setCanceled(true);
        } else {
            event.setAmount(remainingDamage);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        if (player.m_9236_().m_5776_() || !player.m_6084_()) {
            return;
        }

        updateStateIfMaxChanged(player);
        ensureValidState(player);
        // The maximum is rechecked every tick, so a change from any source reaches the tag and the
        // client.
        syncShieldIfChanged(player);

        double maxShield = getMaxShield(player);
        if (maxShield <= 0.0) {
            return;
        }

        long now = player.m_9236_().m_46467_();
        // Example: at game time 1010 this returns; at 1020 the regen checks run.
        if (now % REGEN_CHECK_INTERVAL_TICKS != 0L) {
            return;
        }

        CompoundTag tag = getPersistent(player);

        double currentShield = getCurrentShield(player, tag, maxShield);
        if (currentShield >= maxShield) {
            return;
        }

        long lastHitFromTag = getLastHitTime(tag);
        // Example: a hit stamped at 1000 blocks regen at 1100 (100 < 120) and allows it from 1120
        // on.
        if (lastHitFromTag > 0L && now - lastHitFromTag < REGEN_DELAY_TICKS) {
            return;
        }

        // A second delay measures against lastAttackTick using a tick counter read from the player
        // rather than game time. A value of 0 skips this check.
        long lastAttackTick = player.m_21213_();
        if (lastAttackTick > 0L) {
            long ticksSince = player.f_19797_ - lastAttackTick;
            if (ticksSince < REGEN_DELAY_TICKS) {
                return;
            }
        }

        long lastRegen = getLastRegenTime(tag);
        // Each step needs REGEN_INTERVAL_TICKS since the last stamp; a stamp of 0 counts as never.
        if (lastRegen > 0L && now - lastRegen < REGEN_INTERVAL_TICKS) {
            return;
        }

        // One point per step, clamped, so a shield of 9.5 out of 10 tops up to 10. The regen stamp
        // then moves to now.
        setCurrentShield(tag, currentShield + SHIELD_REGEN_AMOUNT, maxShield);
        tag.m_128356_(TAG_LAST_REGEN_TIME, now);
        syncShield(player);
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Equipment can carry attribute modifiers that change SHIELD, so state and client are
        // updated here, sending only on a change.
        updateStateIfMaxChanged(player);
        ensureValidState(player);
        syncShieldIfChanged(player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Login, respawn, dimension change and clone each reconcile state and then sync without
        // comparing against the last-sent values.
        updateStateIfMaxChanged(player);
        ensureValidState(player);
        syncShield(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        updateStateIfMaxChanged(player);
        ensureValidState(player);
        syncShield(player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        updateStateIfMaxChanged(player);
        ensureValidState(player);
        syncShield(player);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        updateStateIfMaxChanged(player);
        ensureValidState(player);
        syncShield(player);
    }
}
