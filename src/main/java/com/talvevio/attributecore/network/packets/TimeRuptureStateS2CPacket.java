/*
 * Moves the Time Rupture HUD state from server to client in four fields. encode writes them as
 * int, float, boolean, long; decode reads them back in that same order straight into the
 * constructor; handle queues one TimeRuptureClientData.setData call on the main thread, so all
 * four are handed over together.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.client.overlays.timerupture.TimeRuptureClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Time Rupture state: hits in the window, the damage stored, whether a burst is armed, and the
 * game time the window closes at. All zero resets the HUD.
 */
public final class TimeRuptureStateS2CPacket {
    private final int hitCount;
    private final float accumulatedDamage;
    private final boolean burstReady;
    private final long windowExpireGameTime;

    public TimeRuptureStateS2CPacket(int hitCount, float accumulatedDamage, boolean burstReady, long windowExpireGameTime) {
        this.hitCount = hitCount;
        this.accumulatedDamage = accumulatedDamage;
        this.burstReady = burstReady;
        this.windowExpireGameTime = windowExpireGameTime;
    }

    public static void encode(TimeRuptureStateS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.hitCount);
        buffer.writeFloat(packet.accumulatedDamage);
        buffer.writeBoolean(packet.burstReady);
        // Any reordering here must be mirrored in decode, whose argument order also has to match
        // the constructor's.
        buffer.writeLong(packet.windowExpireGameTime);
    }

    public static TimeRuptureStateS2CPacket decode(FriendlyByteBuf buffer) {
        return new TimeRuptureStateS2CPacket(buffer.readInt(), buffer.readFloat(), buffer.readBoolean(), buffer.readLong());
    }

    public static void handle(TimeRuptureStateS2CPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> TimeRuptureClientData.setData(packet.hitCount, packet.accumulatedDamage,
                packet.burstReady, packet.windowExpireGameTime));
        // Marked handled at once; the queued setData runs later on the main thread.
        context.setPacketHandled(true);
    }
}
