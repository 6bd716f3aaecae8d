/*
 * Reflects part of a blocked hit back at the attacker when a player blocks soon after raising a
 * shield. onPlayerTick keeps a ShieldState for each player in a static map keyed by UUID. It
 * records the tick when blocking starts with a shield in either hand and drops entries once they
 * are stale. onShieldBlock only reads that state, so a block reflects damage only after the tick
 * handler has created an entry. Ticks come from the player's own tick counter.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ShieldReflectionHandler {

    // Configuration
    private static final int PARRY_WINDOW_TICKS = 40; // 2 seconds to catch the hit
    private static final int PARRY_COOLDOWN_TICKS = 60; // 3 seconds between parries

    private static final Map<UUID, ShieldState> playerShieldStates = new HashMap<>();

    private static class ShieldState {
        long raisedTick = -1;
        long lastParryTick = -1;
        boolean wasBlocking = false;

        /**
         * Example: raised at tick 100, a block at tick 130 (elapsed 30) is inside the 40-tick
         * window and one at 141 is not; a negative elapsed value also fails.
         */
        boolean isInParryWindow(long currentTick) {
            if (raisedTick < 0) return false;
            long elapsed = currentTick - raisedTick;
            return elapsed >= 0 && elapsed <= PARRY_WINDOW_TICKS;
        }

        /**
         * -1 means no parry has happened yet; otherwise 60 ticks must pass, so a parry at tick 200
         * allows the next one from tick 260.
         */
        boolean canParry(long currentTick) {
            return lastParryTick < 0 || (currentTick - lastParryTick) >= PARRY_COOLDOWN_TICKS;
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        boolean isBlockingNow = player.m_21254_();

        // A player who is not blocking and has no entry returns before computeIfAbsent, so idle
        // players never get a map entry.
        if (!isBlockingNow && !playerShieldStates.containsKey(player.m_20148_())) {
            return; // Not blocking and no state to track, exit early
        }

        UUID playerId = player.m_20148_();
        ShieldState state = playerShieldStates.computeIfAbsent(playerId, k -> new ShieldState());
        long currentTick = player.f_19797_;

        // Only the start of blocking sets raisedTick, so holding the block does not restart the
        // window.
        if (isBlockingNow && !state.wasBlocking) {
            if (hasShieldEquipped(player)) {
                state.raisedTick = currentTick;
            }
        }

        state.wasBlocking = isBlockingNow;

        // The window is reset 80 ticks after the raise once blocking has stopped; the entry itself
        // is kept while a parry happened within the last 120 ticks, so its cooldown is not lost.
        if (!isBlockingNow && state.raisedTick > 0 && (currentTick - state.raisedTick) > 80) {
            state.raisedTick = -1;
            if (state.lastParryTick < 0 || (currentTick - state.lastParryTick) > 120) {
                playerShieldStates.remove(playerId);
            }
        }
    }

    @SubscribeEvent
    public static void onShieldBlock(ShieldBlockEvent event) {
        LivingEntity defender = event.getEntity();
        if (!(defender instanceof ServerPlayer player)) return;

        ShieldState state = playerShieldStates.get(player.m_20148_());
        if (state == null) return;

        long currentTick = player.f_19797_;

        // Check if in parry window and off parry cooldown
        if (!state.isInParryWindow(currentTick)) return;
        if (!state.canParry(currentTick)) return;

        double reflectionPercent = player.m_21133_(AttributeInit.REFLECT_DAMAGE.get());
        if (reflectionPercent <= 0) return;

        float originalDamage = event.getOriginalBlockedDamage();
        // Example: 10 blocked damage with a REFLECT_DAMAGE of 0.3 reflects 3; results of 0.1 or
        // less are dropped.
        float reflectedDamage = originalDamage * (float) reflectionPercent;

        if (reflectedDamage <= 0.1f) return;

        Entity attacker = event.getDamageSource().m_7639_();
        if (attacker instanceof LivingEntity livingAttacker) {
            // The player is both the direct and the causing entity of the reflected hit.
            DamageSource reflectedSource = new DamageSource(
                    defender.m_269291_().m_269264_().m_269150_(),
                    player,
                    player
            );

            // The cooldown and the call on the player happen only when the hurt call returns true.
            if (livingAttacker.m_6469_(reflectedSource, reflectedDamage)) {
                state.lastParryTick = currentTick;
                player.m_36384_(true);
            }
        }
    }

    private static boolean hasShieldEquipped(ServerPlayer player) {
        return player.m_21206_().m_41720_() instanceof ShieldItem
                || player.m_21205_().m_41720_() instanceof ShieldItem;
    }

    /**
     * Removing the entry ends any open window and any cooldown early.
     */
    public static void clearPlayerData(UUID playerId) {
        playerShieldStates.remove(playerId);
    }
}
