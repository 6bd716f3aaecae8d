package com.talvevio.attributecore.network;

import com.talvevio.attributecore.effects.beneficial.BladeSlashEffect;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries no payload: the client sends it when the attack key swings a sword at the air, and the
 * server fires a slash if the sender may.
 */
public class BladeSlashPacket {

    public static void encode(BladeSlashPacket msg, FriendlyByteBuf buf) {}

    public static BladeSlashPacket decode(FriendlyByteBuf buf) { return new BladeSlashPacket(); }

    public static void handle(BladeSlashPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // The effect, the sword and the cooldown are checked again on the server.
            if (player != null) {
                BladeSlashEffect.triggerBladeSlash(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
