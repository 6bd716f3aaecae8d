/*
 * Sends one int from the server. handle stores it in ComboStrikeClientData on the client's main
 * thread.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.client.overlays.combostrike.ComboStrikeClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The hits landed towards the next Combo Strike bonus (0..2).
 */
public final class ComboStrikeStateS2CPacket {
    private final int currentHits;

    public ComboStrikeStateS2CPacket(int currentHits) {
        this.currentHits = currentHits;
    }

    public static void encode(ComboStrikeStateS2CPacket packet, FriendlyByteBuf buffer) {
        // Written as a full int even though the count stays small; decode reads it the same way.
        buffer.writeInt(packet.currentHits);
    }

    public static ComboStrikeStateS2CPacket decode(FriendlyByteBuf buffer) {
        return new ComboStrikeStateS2CPacket(buffer.readInt());
    }

    public static void handle(ComboStrikeStateS2CPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Deferred to the main thread because the handler runs on the network thread.
        context.enqueueWork(() -> ComboStrikeClientData.setCurrentHits(packet.currentHits));
        context.setPacketHandled(true);
    }
}
