/*
 * Tracks TIME_RUPTURE per player UUID in two maps: DATA, with hit count, stored damage and a burst
 * flag, and ACTIVE_WINDOWS, a CooldownManager timing a 100-tick window. onPlayerImpact opens a
 * window on a hit and adds a share of each hit to the store. When the window expires, the server
 * tick arms the burst if anything was stored, and the next hit adds the whole store to its damage
 * and resets. Each change is sent to the player as a TimeRuptureStateS2CPacket; logout, clone and
 * server stop clear the state.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.TimeRuptureStateS2CPacket;
import com.talvevio.attributecore.util.CooldownManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TimeRuptureEvents {

    /**
     * 5 × 20 = 100 ticks.
     */
    private static final int WINDOW_TICKS = 5 * 20;

    private static final Map<UUID, TimeRuptureData> DATA = new HashMap<>();
    private static final CooldownManager<UUID> ACTIVE_WINDOWS = new CooldownManager<>();

    /**
     * Fields are changed in place by both onPlayerImpact and the server tick callback.
     */
    private static class TimeRuptureData {
        int hitCount = 0;
        float accumulatedDamage = 0.0f;
        boolean burstReady = false;
    }

    /**
     * Called by TimeRuptureEffect with the hurt event of a holder's hit. Example: level 2 gives 28%
     * per hit, so a 10-damage hit stores 2.8.
     */
    public static void onPlayerImpact(Player player, LivingHurtEvent event) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (player.m_9236_().f_46443_) return;

        MobEffectInstance inst = player.m_21124_(ModEffects.TIME_RUPTURE.get());
        if (inst == null) {
            // Losing the effect wipes all state and sends a zeroed packet.
            clearPlayer(player);
            return;
        }

        float baseDamage = event.getAmount();
        // A zero or negative hit opens no window and does not use up an armed burst.
        if (baseDamage <= 0.0f) return;

        UUID id = player.m_20148_();
        long now = player.m_9236_().m_46467_();
        TimeRuptureData data = DATA.computeIfAbsent(id, ignored -> new TimeRuptureData());

        int level = inst.m_19564_() + 1;
        float percentPerHit = 0.14f * level;

        // The burst is checked before the window logic, so an armed hit only spends the store and
        // opens no new window. Example: 4.2 stored plus a 10-damage hit deals 14.2.
        if (data.burstReady) {
            event.setAmount(baseDamage + data.accumulatedDamage);
            data.burstReady = false;
            data.accumulatedDamage = 0.0f;
            data.hitCount = 0;
            syncPlayer(serverPlayer, data, 0L);
            return;
        }

        float extra = baseDamage * percentPerHit;
        // Example at level 1: hits of 10 then 5 inside one window store 1.4 + 0.7 = 2.1, with
        // hitCount 2.
        if (ACTIVE_WINDOWS.isOnCooldown(id, now)) {
            data.accumulatedDamage += extra;
            data.hitCount++;
            // The client receives the expiry as an absolute game time, rebuilt from the remaining
            // ticks.
            long expireAt = now + ACTIVE_WINDOWS.getRemainingTicks(id, now);
            syncPlayer(serverPlayer, data, expireAt);
        } else {
            // A new window replaces the stored amount instead of adding to it.
            data.accumulatedDamage = extra;
            data.hitCount = 1;
            data.burstReady = false;
            ACTIVE_WINDOWS.startCooldown(id, now, WINDOW_TICKS);
            long expireAt = now + WINDOW_TICKS;
            syncPlayer(serverPlayer, data, expireAt);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Skips the player lookups when no window is running.
        if (ACTIVE_WINDOWS.isEmpty()) return;

        MinecraftServer server = event.getServer();
        long now = server.m_129783_().m_46467_();

        // For each expired UUID: a player who is online and still has the effect gets the burst
        // armed only if something was stored; otherwise the data is dropped.
        ACTIVE_WINDOWS.removeExpired(now, uuid -> {
            TimeRuptureData data = DATA.get(uuid);
            if (data == null) return;

            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if (player != null && player.m_21023_(ModEffects.TIME_RUPTURE.get())) {
                data.burstReady = data.accumulatedDamage > 0.0f;
                syncPlayer(player, data, 0L);
            } else {
                DATA.remove(uuid);
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clearing the original body's state means the respawned player starts with an empty store
        // and window.
        if (event.getOriginal() instanceof ServerPlayer oldPlayer) {
            clearPlayer(oldPlayer);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        DATA.clear();
        ACTIVE_WINDOWS.clearAll();
    }

    /**
     * Also called from onPlayerImpact when the effect is gone.
     */
    public static void clearPlayer(Player player) {
        UUID id = player.m_20148_();
        DATA.remove(id);
        ACTIVE_WINDOWS.clearCooldown(id);
        if (player instanceof ServerPlayer serverPlayer) {
            // The all-zero packet resets the client's display.
            ModNetwork.sendToPlayer(new TimeRuptureStateS2CPacket(0, 0.0f, false, 0L), serverPlayer);
        }
    }

    private static void syncPlayer(ServerPlayer player, TimeRuptureData data, long windowExpireGameTime) {
        // An expiry of 0 is sent when no window is open.
        ModNetwork.sendToPlayer(new TimeRuptureStateS2CPacket(data.hitCount, data.accumulatedDamage, data.burstReady, windowExpireGameTime), player);
    }
}
