package com.talvevio.attributecore.client;

import com.talvevio.attributecore.network.ExtraJumpPacket;
import com.talvevio.attributecore.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * CLIENT-ONLY HANDLER FOR EXTRA JUMPS
 * ---------------------------------------------------------------
 * • Detects extra jump attempts in mid-air
 * • Sends a packet to the server for each attempt
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "attributecore")
public class ExtraJumpClientHandler {

    /**
     * Key state from the previous tick, used to turn a held key into a single press.
     */
    private static boolean wasJumpDown = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the check happens once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Creative players and players allowed to fly are skipped
        if (player.m_7500_() || player.m_150110_().f_35936_) {
            // Reset to false, so a key still held when this check stops applying counts as a fresh
            // press on the next tick.
            wasJumpDown = false;
            return;
        }

        // Detect jump key press (not hold)
        boolean isJumpDown = Minecraft.m_91087_().f_91066_.f_92089_.m_90857_();
        // True only on the tick the key goes from up to down; holding it sends nothing more.
        boolean jumpPressed = isJumpDown && !wasJumpDown;
        
        // If jump was just pressed while in air and falling/at peak of jump
        if (jumpPressed && !player.m_20096_() && player.m_20184_().f_82480_ < 0.08) {
            // This means they're trying a double jump
            ModNetwork.CHANNEL.sendToServer(new ExtraJumpPacket());
        }

        // Stored after the send, so the next tick compares against this tick's state.
        wasJumpDown = isJumpDown;
    }
}
