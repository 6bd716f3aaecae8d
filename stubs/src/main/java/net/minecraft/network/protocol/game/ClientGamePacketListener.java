// Stand-in for Minecraft's ClientGamePacketListener: the client side that play packets are addressed to.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
