// Stand-in for Minecraft's ClientboundSetEntityMotionPacket: tells the client an entity's new motion.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

public record ClientboundSetEntityMotionPacket(int entityId, Vec3 motion) implements Packet<Object> {}
