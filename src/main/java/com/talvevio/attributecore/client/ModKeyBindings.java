package com.talvevio.attributecore.client;

import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.OpenAttributeScreenPacket;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Holds the attribute screen key, created and registered when ClientSetup calls register, and reads
 * it on the client tick.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "attributecore")
public final class ModKeyBindings {
    public static KeyMapping ATTR_SCREEN;

    /**
     * Key state from the previous tick, so a held key asks for the screen once.
     */
    private static boolean wasDown;

    private ModKeyBindings() {}

    public static void register(RegisterKeyMappingsEvent evt) {
        // Defaults to K in the inventory category; the translation key supplies its name in the
        // controls list.
        ATTR_SCREEN = new KeyMapping(
                "key.attributecore.open_attributes",
                GLFW.GLFW_KEY_K,
                "key.categories.inventory"
        );
        evt.register(ATTR_SCREEN);
    }

    /**
     * A press of the key asks the server to open the attribute menu; its screen then opens here.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ATTR_SCREEN == null) return;
        boolean down = ATTR_SCREEN.m_90857_();
        if (down && !wasDown) {
            ModNetwork.CHANNEL.sendToServer(new OpenAttributeScreenPacket());
        }
        wasDown = down;
    }
}
