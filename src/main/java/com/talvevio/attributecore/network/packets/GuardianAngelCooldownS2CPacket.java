/*
 * Carries one game time from server to client: encode writes it as a single long, decode reads it
 * back, and handle hands it to GuardianAngelClientData.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.client.overlays.guardianangel.GuardianAngelClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * The game time the Guardian Angel save cooldown ends at; 0 means no cooldown.
 */
public final class GuardianAngelCooldownS2CPacket {
    private final long cooldownExpireGameTime;

    public GuardianAngelCooldownS2CPacket(long cooldownExpireGameTime) {
        this.cooldownExpireGameTime = cooldownExpireGameTime;
    }

    public static void encode(GuardianAngelCooldownS2CPacket packet, FriendlyByteBuf buffer) {
        // decode reads exactly one long, so any added field must be written and read in the same
        // order in both methods.
        buffer.writeLong(packet.cooldownExpireGameTime);
    }

    public static GuardianAngelCooldownS2CPacket decode(FriendlyByteBuf buffer) {
        return new GuardianAngelCooldownS2CPacket(buffer.readLong());
    }

    public static void handle(GuardianAngelCooldownS2CPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // enqueueWork defers the write to the main thread, since handle itself runs on the network
        // thread.
        context.enqueueWork(() -> GuardianAngelClientData.setCooldownExpireGameTime(packet.cooldownExpireGameTime));
        context.setPacketHandled(true);
    }
}
