/*
 * Carries a current and a maximum shield value as two doubles. On receipt, the handler stores them
 * in ClientShieldData on the main thread.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.client.ClientShieldData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class ShieldSyncPacket {
    private final double currentShield;
    private final double maxShield;

    public ShieldSyncPacket(double currentShield, double maxShield) {
        this.currentShield = currentShield;
        this.maxShield = maxShield;
    }

    public static void encode(ShieldSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.writeDouble(packet.currentShield);
        buffer.writeDouble(packet.maxShield);
    }

    public static ShieldSyncPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so the first readDouble becomes
        // currentShield, which matches the order encode wrote them in.
        return new ShieldSyncPacket(buffer.readDouble(), buffer.readDouble());
    }

    public static void handle(ShieldSyncPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ClientShieldData.setShield(packet.currentShield, packet.maxShield));
        // Marked handled immediately; the ClientShieldData update happens when the queued work
        // runs.
        context.setPacketHandled(true);
    }
}
