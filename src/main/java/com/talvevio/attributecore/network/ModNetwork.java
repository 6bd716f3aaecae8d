/*
 * Sets up the mod's single Forge SimpleChannel, registers twelve packet types with their encode,
 * decode and handle functions, and offers a helper that sends one message to one server player.
 * register() has to run on both sides before any of these packets is sent or received, because the
 * channel finds a packet's handlers and id by its registered class. Every packet goes through
 * CHANNEL, so a connection that fails the version check below cannot exchange any of them.
 */
package com.talvevio.attributecore.network;

import com.talvevio.attributecore.network.packets.BladeMasterAttackS2CPacket;
import com.talvevio.attributecore.network.packets.BladeMasterInitS2CPacket;
import com.talvevio.attributecore.network.packets.BladeMasterRemoveS2CPacket;
import com.talvevio.attributecore.network.packets.BloodRageStacksS2CPacket;
import com.talvevio.attributecore.network.packets.ComboStrikeStateS2CPacket;
import com.talvevio.attributecore.network.packets.GoldenGuardStateS2CPacket;
import com.talvevio.attributecore.network.packets.GuardianAngelCooldownS2CPacket;
import com.talvevio.attributecore.network.packets.OpenAttributeScreenPacket;
import com.talvevio.attributecore.network.packets.ShieldSyncPacket;
import com.talvevio.attributecore.network.packets.TimeRuptureStateS2CPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {

    private ModNetwork() {}

    private static final String PROTOCOL_VERSION = "1";

    /**
     * The version supplier and both acceptance predicates all compare against "1", so a client and
     * a server on this channel accept each other only when both report exactly "1"; changing
     * PROTOCOL_VERSION on one side alone makes them refuse each other.
     */
    public static final SimpleChannel CHANNEL =
            NetworkRegistry.newSimpleChannel(
                    new ResourceLocation("attributecore", "main"),
                    () -> PROTOCOL_VERSION,
                    version -> PROTOCOL_VERSION.equals(version),
                    version -> PROTOCOL_VERSION.equals(version)
            );

    public static void register() {
        // Ids follow registration order (0, 1, 2, ...), so client and server must register the same
        // packets in the same order. Append new packets at the end.
        int id = 0;
        // id++ passes the current value and then increments it, so ExtraJumpPacket gets id 0.
        CHANNEL.registerMessage(
                id++,
                ExtraJumpPacket.class,
                ExtraJumpPacket::encode,
                ExtraJumpPacket::decode,
                ExtraJumpPacket::handle
        );
        // OpenAttributeScreenPacket gets id 1 and ShieldSyncPacket below gets id 2.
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
        // BladeSlashPacket gets id 4; the S2C packets that follow take ids 5 through 11 in the
        // order written.
        CHANNEL.registerMessage(
                id++,
                BladeSlashPacket.class,
                BladeSlashPacket::encode,
                BladeSlashPacket::decode,
                BladeSlashPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                BloodRageStacksS2CPacket.class,
                BloodRageStacksS2CPacket::encode,
                BloodRageStacksS2CPacket::decode,
                BloodRageStacksS2CPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                ComboStrikeStateS2CPacket.class,
                ComboStrikeStateS2CPacket::encode,
                ComboStrikeStateS2CPacket::decode,
                ComboStrikeStateS2CPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                GuardianAngelCooldownS2CPacket.class,
                GuardianAngelCooldownS2CPacket::encode,
                GuardianAngelCooldownS2CPacket::decode,
                GuardianAngelCooldownS2CPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                TimeRuptureStateS2CPacket.class,
                TimeRuptureStateS2CPacket::encode,
                TimeRuptureStateS2CPacket::decode,
                TimeRuptureStateS2CPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                BladeMasterInitS2CPacket.class,
                BladeMasterInitS2CPacket::encode,
                BladeMasterInitS2CPacket::decode,
                BladeMasterInitS2CPacket::handle
        );
        CHANNEL.registerMessage(
                id++,
                BladeMasterAttackS2CPacket.class,
                BladeMasterAttackS2CPacket::encode,
                BladeMasterAttackS2CPacket::decode,
                BladeMasterAttackS2CPacket::handle
        );
        // BladeMasterRemoveS2CPacket is last at id 11, which leaves id at 12, the id the next
        // appended packet would get.
        CHANNEL.registerMessage(
                id++,
                BladeMasterRemoveS2CPacket.class,
                BladeMasterRemoveS2CPacket::encode,
                BladeMasterRemoveS2CPacket::decode,
                BladeMasterRemoveS2CPacket::handle
        );
    }

    /**
     * The message must be an instance of one of the classes registered above, since the channel
     * encodes it by its registered class. PacketDistributor.PLAYER delivers it to that one
     * player's connection only.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
