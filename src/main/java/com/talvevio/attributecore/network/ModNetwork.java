package com.talvevio.attributecore.network;

import com.talvevio.attributecore.network.packets.GoldenGuardStateS2CPacket;
import com.talvevio.attributecore.network.packets.OpenAttributeScreenPacket;
import com.talvevio.attributecore.network.packets.ShieldSyncPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {

    private ModNetwork() {}

    /**
     * Both sides must report exactly this string. Any other version is refused, including a side
     * without this channel. Change it whenever a packet format changes.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL =
            NetworkRegistry.newSimpleChannel(
                    new ResourceLocation("attributecore", "main"),
                    () -> PROTOCOL_VERSION,
                    version -> PROTOCOL_VERSION.equals(version),
                    version -> PROTOCOL_VERSION.equals(version)
            );

    public static void register() {
        // Ids follow registration order (0, 1, 2), so client and server must register the same
        // packets in the same order. Append new packets at the end.
        int id = 0;
        CHANNEL.registerMessage(
                id++,
                ExtraJumpPacket.class,
                ExtraJumpPacket::encode,
                ExtraJumpPacket::decode,
                ExtraJumpPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                OpenAttributeScreenPacket.class,
                OpenAttributeScreenPacket::encode,
                OpenAttributeScreenPacket::decode,
                OpenAttributeScreenPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                ShieldSyncPacket.class,
                ShieldSyncPacket::encode,
                ShieldSyncPacket::decode,
                ShieldSyncPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                GoldenGuardStateS2CPacket.class,
                GoldenGuardStateS2CPacket::encode,
                GoldenGuardStateS2CPacket::decode,
                GoldenGuardStateS2CPacket::handle
        );
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
