/*
 * Carries a player UUID and a sword count from the server. decode reads the UUID, then the int, as
 * encode writes them, and handle passes both to BladeMasterClientHandler.initPlayer on the
 * client's main thread.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.client.blademaster.BladeMasterClientHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * A player's Blade Master swords were (re)built with this many swords.
 */
public final class BladeMasterInitS2CPacket {
    private final UUID playerId;
    /**
     * ClientBladeMaster sizes its arrays with this count and divides 360 degrees by it, e.g. 4
     * swords sit 90 degrees apart.
     */
    private final int swordCount;

    public BladeMasterInitS2CPacket(UUID playerId, int swordCount) {
        this.playerId = playerId;
        this.swordCount = swordCount;
    }

    public static void encode(BladeMasterInitS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.writeInt(packet.swordCount);
    }

    public static BladeMasterInitS2CPacket decode(FriendlyByteBuf buffer) {
        return new BladeMasterInitS2CPacket(buffer.m_130259_(), buffer.readInt());
    }

    public static void handle(BladeMasterInitS2CPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Deferred to the main thread because the handler runs on the network thread.
        context.enqueueWork(() -> BladeMasterClientHandler.initPlayer(packet.playerId, packet.swordCount));
        context.setPacketHandled(true);
    }
}
