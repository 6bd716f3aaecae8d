package com.talvevio.attributecore.client;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * CLIENT-SIDE HANDLER FOR FIRE OVERLAY
 * ---------------------------------------------------------------
 * • Suppresses the fire-on-screen overlay for players with Fire Resistance
 * • Uses RenderBlockScreenEffectEvent
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FireOverlayHandler {

    /**
     * Cancelling only stops the fire overlay from drawing; every other overlay type passes through
     * untouched.
     */
    @SubscribeEvent
    public static void onRenderBlockScreenEffect(RenderBlockScreenEffectEvent event) {
        // Only care about the fire overlay type
        if (event.getOverlayType() != RenderBlockScreenEffectEvent.OverlayType.FIRE) {
            return;
        }

        Player player = event.getPlayer();
        if (player == null) {
            return;
        }

        // If player has Fire Resistance, cancel the fire overlay
        if (player.m_21023_(MobEffects.f_19607_)) {
            // Decided per render event, so the overlay comes back as soon as the effect ends.
            event.setCanceled(true);
        }
    }
}
