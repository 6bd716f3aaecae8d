package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.effects.beneficial.BloodRageEffect;
import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.util.CooldownManager;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Blood Rage's stacking behavior on player melee attacks.
 *
 * Each player-initiated attack adds one Blood Rage stack up to a maximum of amplifier + 6. Every new stack refreshes the effect duration and starts a server-side expiry cooldown. If the cooldown expires before another stack is gained, the Blood Rage data of the player is cleared.
 *
 * The attack speed and client data are synchronized by BloodRageEffect using the current stack count. This class focuses only on stack lifetime and cleanup.
 */
@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BloodRageEvents {
    /**
     * One value sets both the refreshed effect duration and the expiry cooldown, so the visible
     * effect and the server-side stack reset run out on the same tick.
     */
    private static final int RESET_TICKS = 100;
    /**
     * Keyed by player UUID. Entries are dropped on expiry, logout, clone and server stop.
     */
    private static final CooldownManager<UUID> EXPIRATION_TICKS = new CooldownManager<>();

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        // A cancelled attack gains no stack and does not refresh the timer.
        if (event.isCanceled()) return;

        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Only server-side players reach the stacking logic.
        if (player.m_9236_().f_46443_) return;

        if (!player.m_21023_(ModEffects.BLOOD_RAGE.get())) return;

        MobEffectInstance currentEffect = player.m_21124_(ModEffects.BLOOD_RAGE.get());
        if (currentEffect == null) return;

        int amplifier = currentEffect.m_19564_();
        // Example: amplifier 0 allows 6 stacks and amplifier 2 allows 8.
        int maxStacks = 6 + amplifier;
        int currentStacks = BloodRageEffect.getCurrentStacks(player);
        // At the cap the count stays the same, but the hit still refreshes the duration and the
        // cooldown below.
        int newStacks = Math.min(currentStacks + 1, maxStacks);

        // The client is sent the same expiry tick the cooldown uses. Example: now 1000 gives
        // expireAt 1100.
        long now = player.m_9236_().m_46467_();
        long expireAt = now + RESET_TICKS;

        // Restarting on every hit means stacks are cleared only after a full RESET_TICKS gap with
        // no new stack.
        EXPIRATION_TICKS.startCooldown(player.m_20148_(), now, RESET_TICKS);

        // The effect is re-added with the same amplifier, so the stack cap does not change between
        // hits.
        player.m_7292_(new MobEffectInstance(
            ModEffects.BLOOD_RAGE.get(),
            RESET_TICKS,
            amplifier,
            false,
            true,
            true
        ));
        BloodRageEffect.setCurrentStacks(player, newStacks);

        // Both syncs run after setCurrentStacks, so they see the new count.
        BloodRageEffect.syncAttackSpeed(player);
        BloodRageEffect.syncClientData(player, newStacks, expireAt);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Skips the lookup work while no player has a pending expiry.
        if (EXPIRATION_TICKS.isEmpty()) return;

        MinecraftServer server = event.getServer();
        long now = server.m_129783_().m_46467_();

        EXPIRATION_TICKS.removeExpired(now, uuid -> {
            // A player who is no longer online has nothing to clear, but the expired entry is
            // still removed.
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if (player != null) {
                BloodRageEffect.clearBloodRageData(player);
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            EXPIRATION_TICKS.clearCooldown(player.m_20148_());
            BloodRageEffect.clearBloodRageData(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The cooldown is cleared by the original's UUID before the type check, so it goes even
        // when the original is not a ServerPlayer.
        EXPIRATION_TICKS.clearCooldown(event.getOriginal().m_20148_());
        if (event.getOriginal() instanceof ServerPlayer oldPlayer) {
            BloodRageEffect.clearBloodRageData(oldPlayer);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // The map is static, so entries would otherwise carry over into the next server run in the
        // same process.
        EXPIRATION_TICKS.clearAll();
    }
}
