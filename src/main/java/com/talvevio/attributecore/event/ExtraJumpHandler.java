/*
 * Grants mid-air jumps on the server. tryJump compares the player's extra-jump attribute with a
 * per-UUID count of jumps already used, sets a new velocity, and sends that motion to the client
 * in a packet. The count lives in a shared static map and only returns to zero through resetJumps,
 * which callers must invoke on landing; until then, spent jumps stay spent.
 */
package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side logic: valida y aplica el salto extra autorizado por el server.
 * Envía el movimiento resultante al cliente.
 */
public class ExtraJumpHandler {
	public static final Map<UUID, Integer> jumpsUsedServer = new HashMap<>();

	public static void tryJump(ServerPlayer player) {
		if (player.m_7500_() || player.m_150110_().f_35936_)
			return;

		UUID id = player.m_20148_();
		int maxJumps = (int) player.m_21051_(AttributeInit.EXTRA_JUMPS.get()).m_22135_();
		int used = jumpsUsedServer.getOrDefault(id, 0);

		// Verifica si aún podemos saltar
		double yVel = player.m_20184_().f_82480_;
		boolean isFalling = yVel < 0.1;
		boolean canJumpExtra = !player.m_20096_() && isFalling && used < maxJumps;

		if (canJumpExtra) {
			double baseExtraJumpVel = 0.60;
			double incrementPerJump = 0.07;
			// Each jump already used adds lift. The first jump gives 0.60 and the third gives 0.60
			// + 2 × 0.07 = 0.74; any upward speed adds 40% of itself, and the result is capped at
			// 1.2.
			double newY = baseExtraJumpVel + used * incrementPerJump;
			if (yVel > 0)
				newY += yVel * 0.4;
			if (newY > 1.2)
				newY = 1.2;
			double newX = player.m_20184_().f_82479_;
			double newZ = player.m_20184_().f_82481_;
			if (player.m_20142_()) {
				float yaw = player.m_146908_();
				double sprintBoost = 0.20;
				newX += -Math.sin(Math.toRadians(yaw)) * sprintBoost;
				newZ += Math.cos(Math.toRadians(yaw)) * sprintBoost;
			}
			player.m_20334_(newX, newY, newZ);
			player.f_19789_ = 0f;
			jumpsUsedServer.put(id, used + 1);
			// Sincroniza el movimiento al cliente
			player.f_8906_.m_9829_(new ClientboundSetEntityMotionPacket(player.m_19879_(), player.m_20184_()));
			System.out.println("[DEBUG] SERVER: salto extra dado #" + (used+1) + " newY=" + newY + " newX=" + newX + " newZ=" + newZ);
		}
	}

	// Llama esto cuando el servidor detecta el suelo
	public static void resetJumps(UUID id) {
		jumpsUsedServer.put(id, 0);
	}
}
