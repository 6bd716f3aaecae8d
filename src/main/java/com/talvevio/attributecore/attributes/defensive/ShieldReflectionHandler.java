/*
 * Reflects part of a blocked hit back at the attacker when a player blocks with a shield soon
 * after raising it. The end-of-tick handler keeps a static HashMap keyed by player UUID. It
 * records the tick when blocking began while a shield was in either hand, and later drops stale
 * entries. onShieldBlock reads that entry, checks the 40-tick parry window and the 60-tick
 * cooldown, then damages a LivingEntity attacker by the REFLECT_DAMAGE fraction of the blocked
 * amount. Both handlers read ticks from the same counter on the player.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ShieldReflectionHandler {
    
    private static final int PARRY_WINDOW_TICKS = 40;
    private static final int PARRY_COOLDOWN_TICKS = 60;
    
    private static final Map<UUID, ShieldState> playerShieldStates = new HashMap<>();
    
    /**
     * Per-player record; -1 in either tick field means never set.
     */
    private static class ShieldState {
        long raisedTick = -1;
        long lastParryTick = -1;
        boolean wasBlocking = false;
        
        /**
         * The window is inclusive: for a shield raised at tick 100, blocks at ticks 100 to 140
         * qualify. A tick before raisedTick does not.
         */
        boolean isInParryWindow(long currentTick) {
            if (raisedTick < 0) return false;
            long elapsed = currentTick - raisedTick;
            return elapsed >= 0 && elapsed <= PARRY_WINDOW_TICKS;
        }
        
        /**
         * Example: a parry at tick 200 allows the next one from tick 260 on.
         */
        boolean canParry(long currentTick) {
            return lastParryTick < 0 || (currentTick - lastParryTick) >= PARRY_COOLDOWN_TICKS;
        }
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        
        if (event.player instanceof ServerPlayer player) {
            boolean isBlockingNow = player.m_21254_();
            
            // Players who are not blocking and have no entry are skipped, so the map only gains
            // entries for players who block.
            if (!isBlockingNow && !playerShieldStates.containsKey(player.m_20148_())) {
                return;
            }
            
            UUID playerId = player.m_20148_();
            ShieldState state = playerShieldStates.computeIfAbsent(playerId, k -> new ShieldState());
            
            long currentTick = player.f_19797_;
            
            // Only the change into blocking stamps raisedTick, and only with a shield held, so
            // holding the block does not extend the window.
            if (isBlockingNow && !state.wasBlocking) {
                if (hasShieldEquipped(player)) {
                    state.raisedTick = currentTick;
                }
            }
            
            state.wasBlocking = isBlockingNow;
            
            // Example: for a shield raised at 100 and then lowered, raisedTick is reset from tick
            // 181 on. The entry is removed only if no parry happened in the last 120 ticks.
            if (!isBlockingNow && state.raisedTick > 0) {
                long ticksSinceRaised = currentTick - state.raisedTick;
                if (ticksSinceRaised > PARRY_WINDOW_TICKS * 2) {
                    state.raisedTick = -1;
                    
                    if (state.lastParryTick < 0 || (currentTick - state.lastParryTick) > PARRY_COOLDOWN_TICKS * 2) {
                        playerShieldStates.remove(playerId);
                    }
                }
            }
        }
    }
    
    @SubscribeEvent
    public static void onShieldBlock(ShieldBlockEvent event) {
        LivingEntity defender = event.getEntity();
        
        if (defender instanceof ServerPlayer player) {
            // No entry means no recorded raise, so nothing is reflected.
            ShieldState state = playerShieldStates.get(player.m_20148_());
            if (state == null) return;
            
            long currentTick = player.f_19797_;
            
            if (!state.isInParryWindow(currentTick)) {
                return;
            }
            
            if (!state.canParry(currentTick)) {
                return;
            }
            
            double reflectionPercent = player.m_21133_(AttributeInit.REFLECT_DAMAGE.get());
            if (reflectionPercent <= 0) return;
            
            // Example: 10 blocked damage at a value of 0.3 reflects 3.
            float originalDamage = event.getOriginalBlockedDamage();
            float reflectedDamage = originalDamage * (float) reflectionPercent;
            
            // Reflections of 0.1 or less are dropped.
            if (reflectedDamage <= 0.1f) return;
            
            if (event.getDamageSource().m_7639_() instanceof LivingEntity attacker) {
                // The player is passed for both entity arguments of the reflected source.
                DamageSource reflectedSource = new DamageSource(
                        defender.m_269291_().m_269264_().m_269150_(),
                        player,
                        player
                );
                
                // The cooldown starts only when the hurt call reports that the damage was applied.
                if (attacker.m_6469_(reflectedSource, reflectedDamage)) {
                    state.lastParryTick = currentTick;
                    
                    player.m_36384_(true);
                }
            }
        }
    }
    
    /**
     * Either hand counts.
     */
    private static boolean hasShieldEquipped(ServerPlayer player) {
        return player.m_21206_().m_41720_() instanceof ShieldItem ||
               player.m_21205_().m_41720_() instanceof ShieldItem;
    }
    
    /**
     * Drops the player's entry, ending any parry window and cooldown.
     */
    public static void clearPlayerData(UUID playerId) {
        playerShieldStates.remove(playerId);
    }
}
