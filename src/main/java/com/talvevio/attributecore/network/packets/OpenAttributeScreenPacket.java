/*
 * A client-to-server request with no payload: decode only builds an empty instance, and handle, on
 * the server's main thread, gives the sending player a SimpleMenuProvider that builds an
 * AttributeMenu from the window id and inventory it is handed.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.menu.AttributeMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no payload: receiving it asks the server to open the attribute menu for the sender.
 */
public class OpenAttributeScreenPacket {

    public static void encode(OpenAttributeScreenPacket msg, FriendlyByteBuf buf) {}

    public static OpenAttributeScreenPacket decode(FriendlyByteBuf buf) { return new OpenAttributeScreenPacket(); }

    public static void handle(OpenAttributeScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender is null when no player sent the packet, and then nothing is opened.
            if (player != null) {
                player.m_5893_(new SimpleMenuProvider((id, inv, p) -> new AttributeMenu(id, inv),
                        Component.m_237115_("container.attributecore.attributes")));
            }
        });
        // Marked handled at once; the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
