package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.GoldenGuardStateS2CPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Golden Guard implementation:
 * - Stored as persistent NBT on the Player (server-side only)
 * - Prevents entity-caused damage while charges are available
 * - Regenerates 1 charge / 2 seconds after 8 seconds out-of-combat
 * - Any blocked hit consumes a charge, resets out-of-combat timer, and does not reduce health
 * - Sends state to the player for HUD via custom S2C packet
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class GoldenGuardHandler {

    // We store state in player's persistent NBT to be authoritative on server.
    private static final String TAG_GG_CURRENT_CHARGES    = "GoldenGuardCurrentCharges";
    /**
     * These keys live in the player's persistent data; renaming one drops the stored value for
     * existing players.
     */
    private static final String TAG_GG_LAST_HIT_TIME      = "GoldenGuardLastHitTime";
    private static final String TAG_GG_LAST_REGEN_TIME    = "GoldenGuardLastRegenTime";
    /**
     * Holds the max seen at the last check. A missing key reads as -1, so the first check always
     * counts as a change, even when the max is 0.
     */
    private static final String TAG_GG_LAST_MAX_CHARGES   = "GoldenGuardLastMaxCharges";

    // times in ticks
    public static final int OUT_OF_COMBAT_DELAY_TICKS = 160;
    /**
     * At 20 ticks per second, 160 ticks is the 8 s out-of-combat delay and 40 ticks is one charge
     * per 2 s.
     */
    public static final int REGEN_INTERVAL_TICKS = 40;
    /**
     * Regen is only evaluated when game time is a multiple of this, so a charge can arrive up to
     * 19 ticks after it is due.
     */
    public static final int REGEN_CHECK_INTERVAL = 20;

    private GoldenGuardHandler() {}

    // -------------------------
    // Public helpers
    // -------------------------

    /** Returns the rounded-down Golden Guard point total. */
    public static int getGoldenGuardPoints(Player player) {
        AttributeInstance guardAttr = player.m_21051_(AttributeInit.GOLDEN_GUARD.get());
        if (guardAttr == null) return 0;

        double value = guardAttr.m_22135_();
        if (value <= 0.0D) return 0;

        // Worked example: 2.7 points gives 2 charges. Any value below 1 gives 0, which disables
        // the guard.
        return (int) Math.floor(value);
    }

    /** Returns how many charges the player can store. */
    public static int getMaxGoldenGuardCharges(Player player) {
        return getGoldenGuardPoints(player);
    }

    private static CompoundTag getPersistent(Player player) {
        return player.getPersistentData();
    }

    private static int clampCharges(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    // -------------------------
    // State helpers
    // -------------------------

    /** Returns current charges (0..maxCharges). Ensures tag defaulted. */
    public static int getCurrentCharges(Player player, CompoundTag tag, int max) {
        // A missing charge key is written as 0, so a new holder starts empty and has to
        // regenerate.
        if (max <= 0) return 0;
        if (!tag.m_128441_(TAG_GG_CURRENT_CHARGES)) {
            tag.m_128405_(TAG_GG_CURRENT_CHARGES, 0);
            return 0;
        }

        int current = tag.m_128451_(TAG_GG_CURRENT_CHARGES);
        // The clamped value is written back, so stored charges shrink when the max drops.
        int clamped = clampCharges(current, max);
        if (clamped != current) {
            tag.m_128405_(TAG_GG_CURRENT_CHARGES, clamped);
        }
        return clamped;
    }

    /** Sets current charges and clamps to max. Does not sync to client. */
    public static void setCurrentCharges(CompoundTag tag, int value, int max) {
        tag.m_128405_(TAG_GG_CURRENT_CHARGES, clampCharges(value, max));
    }

    private static long getLastHitTime(CompoundTag tag) {
        // A missing time reads as 0, which callers treat as never set.
        return tag.m_128441_(TAG_GG_LAST_HIT_TIME) ? tag.m_128454_(TAG_GG_LAST_HIT_TIME) : 0L;
    }

    private static long getLastRegenTime(CompoundTag tag) {
        return tag.m_128441_(TAG_GG_LAST_REGEN_TIME) ? tag.m_128454_(TAG_GG_LAST_REGEN_TIME) : 0L;
    }

    /**
     * The last-max key is kept, so dropping to 0 and back later is still detected as a change.
     */
    private static void clearState(CompoundTag tag) {
        tag.m_128473_(TAG_GG_CURRENT_CHARGES);
        tag.m_128473_(TAG_GG_LAST_HIT_TIME);
        tag.m_128473_(TAG_GG_LAST_REGEN_TIME);
    }

    /**
     * Returns 0 when full, disabled, or when neither time is set. Worked example: hit at 1000 with
     * last regen 1000 gives max(1160, 1040) = 1160.
     */
    private static long getNextRegenGameTime(CompoundTag tag, int currentCharges, int maxCharges) {
        if (maxCharges <= 0 || currentCharges >= maxCharges) {
            return 0L;
        }

        long lastHit = getLastHitTime(tag);
        long lastRegen = getLastRegenTime(tag);

        if (lastHit > 0L) {
            long combatUnlockTime = lastHit + OUT_OF_COMBAT_DELAY_TICKS;
            long intervalUnlockTime = lastRegen + REGEN_INTERVAL_TICKS;
            return Math.max(combatUnlockTime, intervalUnlockTime);
        }

        if (lastRegen > 0L) {
            return lastRegen + REGEN_INTERVAL_TICKS;
        }

        return 0L;
    }

    /**
     * Unlike updateStateIfMaxChanged, this runs unconditionally. A missing regen time is seeded
     * with the current game time, so the interval counts from first sight.
     */
    private static void ensureValidState(Player player) {
        CompoundTag tag = getPersistent(player);
        int maxCharges = getMaxGoldenGuardCharges(player);

        if (maxCharges <= 0) {
            clearState(tag);
            return;
        }

        if (!tag.m_128441_(TAG_GG_CURRENT_CHARGES)) {
            tag.m_128405_(TAG_GG_CURRENT_CHARGES, 0);
        }

        int current = tag.m_128451_(TAG_GG_CURRENT_CHARGES);
        int clamped = clampCharges(current, maxCharges);
        if (clamped != current) {
            tag.m_128405_(TAG_GG_CURRENT_CHARGES, clamped);
        }

        if (!tag.m_128441_(TAG_GG_LAST_REGEN_TIME)) {
            tag.m_128356_(TAG_GG_LAST_REGEN_TIME, player.m_9236_().m_46467_());
        }
    }

    /**
     * Returns true only when the floored max differs from the stored one. The tick handler uses
     * this result to decide whether to sync.
     */
    private static boolean updateStateIfMaxChanged(Player player) {
        CompoundTag tag = getPersistent(player);

        int oldMax = tag.m_128441_(TAG_GG_LAST_MAX_CHARGES)
                ? tag.m_128451_(TAG_GG_LAST_MAX_CHARGES)
                : -1;

        int newMax = getMaxGoldenGuardCharges(player);

        if (oldMax == newMax) {
            return false;
        }

        tag.m_128405_(TAG_GG_LAST_MAX_CHARGES, newMax);

        if (newMax <= 0) {
            clearState(tag);
            return true;
        }

        if (!tag.m_128441_(TAG_GG_CURRENT_CHARGES)) {
            tag.m_128405_(TAG_GG_CURRENT_CHARGES, 0);
        }

        int current = tag.m_128451_(TAG_GG_CURRENT_CHARGES);
        int clamped = clampCharges(current, newMax);
        if (clamped != current) {
            tag.m_128405_(TAG_GG_CURRENT_CHARGES, clamped);
        }

        if (!tag.m_128441_(TAG_GG_LAST_REGEN_TIME)) {
            tag.m_128356_(TAG_GG_LAST_REGEN_TIME, player.m_9236_().m_46467_());
        }

        return true;
    }

    // -------------------------
    // Client sync packet
    // -------------------------

    /**
     * Sync the Golden Guard state to client for HUD.
     * Server-side only internal mechanic; client HUD reads this to render icons.
     */
    public static void syncClientData(Player player) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        CompoundTag tag = getPersistent(player);
        int maxCharges = getMaxGoldenGuardCharges(player);
        
        if (maxCharges <= 0) {
            // An all-zero packet tells the HUD that there is no guard.
            ModNetwork.sendToPlayer(new GoldenGuardStateS2CPacket(0, 0, 0L, 0L), serverPlayer);
            return;
        }
        
        int currentCharges = getCurrentCharges(player, tag, maxCharges);
        long lastHitTime = getLastHitTime(tag);
        long nextRegenGameTime = getNextRegenGameTime(tag, currentCharges, maxCharges);

        ModNetwork.sendToPlayer(
            new GoldenGuardStateS2CPacket(currentCharges, maxCharges, lastHitTime, nextRegenGameTime),
            serverPlayer
        );
    }

    /**
     * Decide if the incoming damage should be blocked by Golden Guard charges.
     * Only damage caused by an entity (direct or indirect) can be blocked.
     */
    private static boolean isBlockableSource(DamageSource source) {
        if (source == null) return false;
        Entity direct = source.m_7640_();
        Entity attacker = source.m_7639_();
        // Sources with neither a direct nor a causing entity are never blocked and do not touch
        // the combat timer.
        return direct != null || attacker != null;
    }

    // -------------------------
    // Event handlers
    // -------------------------

    /**
     * Block damage early using LivingAttackEvent (cancelable).
     * If player has charges, cancel the attack.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().f_46443_) return; // server authoritative
        // Hits already cancelled by another handler neither consume a charge nor reset the timers.
        if (event.isCanceled()) return;

        // Sync max charge changes / ensure stored state valid (equipment changes can alter max)
        updateStateIfMaxChanged(player);
        // The max update runs first, so validation clamps against the new max.
        ensureValidState(player);

        int maxCharges = getMaxGoldenGuardCharges(player);
        if (maxCharges <= 0) return;

        DamageSource source = event.getSource();
        if (!isBlockableSource(source)) return;

        CompoundTag tag = getPersistent(player);
        long now = player.m_9236_().m_46467_();
        int currentCharges = getCurrentCharges(player, tag, maxCharges);

        // Combat start occurs as soon as the player takes a qualifying hit.
        tag.m_128356_(TAG_GG_LAST_HIT_TIME, now);
        // Restart regen timing from this combat event as well.
        tag.m_128356_(TAG_GG_LAST_REGEN_TIME, now);

        // Both timers were reset above even with zero charges, so repeated hits keep regen from
        // starting.
        if (currentCharges <= 0) {
            syncClientData(player);
            return;
        }

        // Consume a charge; the attack is cancelled below.
        setCurrentCharges(tag, currentCharges - 1, maxCharges);

        // The sound plays only when a charge is actually spent.
        player.m_9236_().m_6263_(
            null,
            player.m_20185_(),
            player.m_20186_(),
            player.m_20189_(),
            SoundEvents.f_12346_,
            SoundSource.PLAYERS,
            0.55F,
            1.35F
        );
        syncClientData(player);

        // Every blockable hit is cancelled in full when a charge is available, whatever its damage
        // amount.
        event.setCanceled(true); // This cancels the damage so it does not hurt the player.
    }

    /**
     * Tick regeneration: restores one charge once out of combat and the regen interval has passed.
     * Checks only every REGEN_CHECK_INTERVAL ticks.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so this logic runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;

        if (player.m_9236_().f_46443_) return;
        if (!player.m_6084_()) return;

        // A max change is synced on the tick it happens, before the regen interval gate.
        boolean maxChanged = updateStateIfMaxChanged(player);
        int maxCharges = getMaxGoldenGuardCharges(player);

        CompoundTag tag = getPersistent(player);

        if (maxChanged) {
            syncClientData(player);
        }

        if (maxCharges <= 0) return; // no Golden Guard attribute

        ensureValidState(player);

        long now = player.m_9236_().m_46467_();

        // Avoid doing heavy logic every single tick; perform check only on intervals.
        if (now % REGEN_CHECK_INTERVAL != 0L) return;

        int currentCharges = getCurrentCharges(player, tag, maxCharges);
    // A full player skips regen and sends nothing.
    if (currentCharges >= maxCharges) return; // nothing to do

    long lastHit = getLastHitTime(tag);

        // If recently hit, the combat timer still active — skip
        if (lastHit > 0 && (now - lastHit) < OUT_OF_COMBAT_DELAY_TICKS) {
            // While in combat the HUD is refreshed at every check interval.
            syncClientData(player);
            return;
        }

        // Honor the fixed regen cooldown even after combat leaves the player safe.
        long lastRegen = getLastRegenTime(tag);
        // Worked example: a hit at 1000 stamps both times. The combat gate opens at 1160, the
        // first charge arrives at 1160, and the next at 1200. A hit at 1005 instead waits until
        // the 1180 check.
        if (lastRegen > 0 && (now - lastRegen) < REGEN_INTERVAL_TICKS) {
            return;
        }

        // Passed both combat and cooldown guards — restore a single charge.
        setCurrentCharges(tag, currentCharges + 1, maxCharges);
        // Stamping the regen time here spaces later charges REGEN_INTERVAL_TICKS apart.
        tag.m_128356_(TAG_GG_LAST_REGEN_TIME, now);
        syncClientData(player);
    }

    /**
     * On equipment changes, max charges can change. Update persisted state accordingly.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // The same refresh-validate-sync sequence runs for each lifecycle event below, so the HUD
        // does not wait for the next max change.
        if (event.getEntity() instanceof ServerPlayer player) {
            updateStateIfMaxChanged(player);
            ensureValidState(player);
            syncClientData(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            updateStateIfMaxChanged(player);
            ensureValidState(player);
            syncClientData(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            updateStateIfMaxChanged(player);
            ensureValidState(player);
            syncClientData(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            updateStateIfMaxChanged(player);
            ensureValidState(player);
            syncClientData(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            updateStateIfMaxChanged(player);
            ensureValidState(player);
            syncClientData(player);
        }
    }
}
