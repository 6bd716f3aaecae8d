/*
 * Sends four Golden Guard values from the server to the client. encode writes two ints and then
 * two longs, decode reads them back in the same order, and handle passes them to
 * GoldenGuardClientData on the client's main thread.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.client.overlays.goldenguard.GoldenGuardClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Golden Guard state for the HUD. All zero means the player has no guard.
 */
public final class GoldenGuardStateS2CPacket {
    private final int currentCharges;
    private final int maxCharges;
    private final long lastHitTime;
    private final long nextRegenGameTime;

    public GoldenGuardStateS2CPacket(int currentCharges, int maxCharges, long lastHitTime, long nextRegenGameTime) {
        this.currentCharges = currentCharges;
        this.maxCharges = maxCharges;
        this.lastHitTime = lastHitTime;
        this.nextRegenGameTime = nextRegenGameTime;
    }

    /**
     * Field order must match decode.
     */
    public static void encode(GoldenGuardStateS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.currentCharges);
        buffer.writeInt(packet.maxCharges);
        buffer.writeLong(packet.lastHitTime);
        buffer.writeLong(packet.nextRegenGameTime);
    }

    public static GoldenGuardStateS2CPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the reads land in constructor order: current
        // charges, max charges, last hit time, next regen time.
        return new GoldenGuardStateS2CPacket(buffer.readInt(), buffer.readInt(), buffer.readLong(), buffer.readLong());
    }

    public static void handle(GoldenGuardStateS2CPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Deferred so the client data is only changed on the main thread.
        context.enqueueWork(() -> GoldenGuardClientData.setData(packet.currentCharges, packet.maxCharges,
                packet.lastHitTime, packet.nextRegenGameTime));
        context.setPacketHandled(true);
    }
}
