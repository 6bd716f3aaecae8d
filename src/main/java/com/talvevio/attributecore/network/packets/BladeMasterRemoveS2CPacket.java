/*
 * Carries only a player UUID. handle calls BladeMasterClientHandler.removePlayer with it on the
 * client's main thread.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.client.blademaster.BladeMasterClientHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * A player's Blade Master swords were recalled.
 */
public final class BladeMasterRemoveS2CPacket {
    private final UUID playerId;

    public BladeMasterRemoveS2CPacket(UUID playerId) {
        this.playerId = playerId;
    }

    public static void encode(BladeMasterRemoveS2CPacket packet, FriendlyByteBuf buffer) {
        // Writes the UUID as two longs, which m_130259_ reads back in decode.
        buffer.m_130077_(packet.playerId);
    }

    public static BladeMasterRemoveS2CPacket decode(FriendlyByteBuf buffer) {
        return new BladeMasterRemoveS2CPacket(buffer.m_130259_());
    }

    public static void handle(BladeMasterRemoveS2CPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Deferred so the removal runs on the main thread, not the network thread.
        context.enqueueWork(() -> BladeMasterClientHandler.removePlayer(packet.playerId));
        context.setPacketHandled(true);
    }
}
