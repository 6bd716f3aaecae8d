/*
 * A server-to-client message naming a player by UUID, a sword index and a target point. encode
 * writes the UUID, an int and three doubles in that order, and decode reads them back in the same
 * order. handle passes them to BladeMasterClientHandler.triggerAttack on the client's main thread.
 */
package com.talvevio.attributecore.network.packets;

import com.talvevio.attributecore.client.blademaster.BladeMasterClientHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * One of a player's Blade Master swords strikes at a point.
 */
public final class BladeMasterAttackS2CPacket {
    private final UUID playerId;
    /**
     * ClientBladeMaster.triggerAttack wraps this index by its own sword count, so it may be larger
     * than that count.
     */
    private final int swordIndex;
    /**
     * World coordinates; the renderer subtracts the player's position to get the offset from the
     * player's feet.
     */
    private final double x;
    private final double y;
    private final double z;

    public BladeMasterAttackS2CPacket(UUID playerId, int swordIndex, double x, double y, double z) {
        this.playerId = playerId;
        this.swordIndex = swordIndex;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static void encode(BladeMasterAttackS2CPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.writeInt(packet.swordIndex);
        buffer.writeDouble(packet.x);
        buffer.writeDouble(packet.y);
        buffer.writeDouble(packet.z);
    }

    public static BladeMasterAttackS2CPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the reads follow the constructor order: UUID,
        // index, x, y, z.
        return new BladeMasterAttackS2CPacket(buffer.m_130259_(), buffer.readInt(),
                buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    public static void handle(BladeMasterAttackS2CPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The packet is handled on the network thread, so the client state is changed inside
        // enqueueWork on the main thread.
        context.enqueueWork(() -> BladeMasterClientHandler.triggerAttack(packet.playerId, packet.swordIndex,
                packet.x, packet.y, packet.z));
        context.setPacketHandled(true);
    }
}
