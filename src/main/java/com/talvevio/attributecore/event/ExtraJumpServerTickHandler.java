package com.talvevio.attributecore.event;

import com.talvevio.attributecore.attributes.utility.ExtraJumpHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Reinicia el contador ExtraJumps en el servidor cada vez que el jugador toca el suelo,
 * al final de cada tick del jugador.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class ExtraJumpServerTickHandler {
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.player instanceof ServerPlayer player) {
            // PlayerTickEvent fires at both START and END, so checking END resets the counter once
            // per tick, and only on the server.
            if (event.phase == TickEvent.Phase.END) {
                ExtraJumpHandler.tickPlayer(player);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        ExtraJumpHandler.clearPlayer(event.getEntity().m_20148_());
    }
}
