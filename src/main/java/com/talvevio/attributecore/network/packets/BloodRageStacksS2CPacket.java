/*
 * Sends a stack count and a game time from the server to the client. encode writes the int then
 * the long, decode reads them in that order, and handle stores both in BloodRageClientData on the
 * client's main thread.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.client.overlays.bloodrage.BloodRageClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Blood Rage stacks and the game time they expire at; 0 and 0 clear the HUD.
 */
public final class BloodRageStacksS2CPacket {
    private final int stacks;
    private final long expireGameTime;

    public BloodRageStacksS2CPacket(int stacks, long expireGameTime) {
        this.stacks = stacks;
        this.expireGameTime = expireGameTime;
    }

    public static void encode(BloodRageStacksS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.stacks);
        // The long follows the int, so decode must read the int first.
        buffer.writeLong(packet.expireGameTime);
    }

    public static BloodRageStacksS2CPacket decode(FriendlyByteBuf buffer) {
        return new BloodRageStacksS2CPacket(buffer.readInt(), buffer.readLong());
    }

    public static void handle(BloodRageStacksS2CPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Runs on the main thread, which is also where the HUD would read the data.
        context.enqueueWork(() -> BloodRageClientData.setData(packet.stacks, packet.expireGameTime));
        context.setPacketHandled(true);
    }
}
