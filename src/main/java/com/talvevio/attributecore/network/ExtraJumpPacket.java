/*
 * An empty message whose arrival asks ExtraJumpHandler to attempt an extra jump for the sending
 * player. It holds no fields, so encode writes nothing and decode just builds a new instance.
 */
package com.talvevio.attributecore.network;

import com.talvevio.attributecore.attributes.utility.ExtraJumpHandler;
import com.talvevio.attributecore.config.AttributeCoreConfig;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ExtraJumpPacket {

    public static void encode(ExtraJumpPacket msg, FriendlyByteBuf buf) {}

    public static ExtraJumpPacket decode(FriendlyByteBuf buf) { return new ExtraJumpPacket(); }

    public static void handle(ExtraJumpPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();

            // With DEBUG_MODE on, each received packet is logged to standard output along with its
            // sender, which may print as null.
            if (AttributeCoreConfig.DEBUG_MODE.get()) {
                System.out.println("[DEBUG] SERVER: ExtraJumpPacket received, sender=" + player);
            }

            // The null test skips a packet without a sender. The jump runs on the server's main
            // thread through enqueueWork.
            if (player != null) {
                ExtraJumpHandler.tryJump(player);
            }
        });
        // Marked handled right away, while the queued jump runs later.
        ctx.get().setPacketHandled(true);
    }
}
