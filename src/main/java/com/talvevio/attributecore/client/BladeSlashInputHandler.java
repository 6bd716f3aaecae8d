/*
 * Polls a key once per client tick and sends one BladeSlashPacket to the server on each rising
 * edge, the tick it goes from up to down, so holding it sends a single packet. It acts only while
 * mc.f_91074_ is set, mc.f_91080_ is null, the player has BLADE_SLASH and holds a SwordItem in the
 * main hand.
 */
package com.talvevio.attributecore.client;

import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.network.BladeSlashPacket;
import com.talvevio.attributecore.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BladeSlashInputHandler {

    /**
     * Key state from the previous tick; reset to false whenever a check fails, so a key already
     * held when the checks start passing counts as a new press.
     */
    private static boolean wasAttackDown = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            wasAttackDown = false;
            return;
        }

        // Requires the effect and a sword in the main hand
        if (!mc.f_91074_.m_21023_( ModEffects.BLADE_SLASH.get())
                || !(mc.f_91074_.m_21205_().m_41720_() instanceof SwordItem)) {
            wasAttackDown = false;
            return;
        }

        boolean attackDown = mc.f_91066_.f_92096_.m_90857_();

        if (attackDown && !wasAttackDown) {
            ModNetwork.CHANNEL.sendToServer(new BladeSlashPacket());
        }

        wasAttackDown = attackDown;
    }
}
