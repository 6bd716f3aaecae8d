// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; the stand-in's client mirrors its player itself, so vanilla packets sent here go no further.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    /** send */
    public void m_9829_(Packet<?> packet) {
    }
}
