/*
 * Hides players with the TRUE_INVISIBILITY effect on this client by cancelling their
 * RenderPlayerEvent.Pre, which skips drawing them. The check repeats every frame, so they reappear
 * once the effect is gone.
 */
package com.talvevio.attributecore.client;

import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TrueInvisibilityRenderHandler {

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (player.m_21023_(ModEffects.TRUE_INVISIBILITY.get())) {
            event.setCanceled(true);
        }
    }
}
