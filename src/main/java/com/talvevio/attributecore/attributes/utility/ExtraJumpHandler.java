/*
 * Keeps a count of extra jumps used for each player in STATES, keyed by UUID, and performs an
 * extra jump when tryJump's conditions hold. tryJump raises the count up to the EXTRA_JUMPS
 * attribute value. tickPlayer sets the count back to 0 when m_20096_() is true, and clearPlayer
 * removes the entry. The class carries no event subscription, so these methods run only when
 * something calls them.
 */
package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.AttributeInit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

/**
 * Gerencia a lógica central dos pulos extras.
 */
public class ExtraJumpHandler {

    /**
     * getState and getOrCreateState return the stored object itself, so changing jumpsUsed through
     * either changes the entry in STATES.
     */
    public static class ExtraJumpState {
        int jumpsUsed = 0;
    }

    /**
     * Entries stay until clearPlayer removes them. resetPlayer only sets the count to zero.
     */
    private static final Map<UUID, ExtraJumpState> STATES = new HashMap<>();

    /**
     * getState returns null for an unseen player, while getOrCreateState adds a zeroed state the
     * first time.
     */
    public static ExtraJumpState getState(UUID id) { return STATES.get(id); }
    public static ExtraJumpState getOrCreateState(UUID id) { return STATES.computeIfAbsent(id, key -> new ExtraJumpState()); }

    public static void tryJump(ServerPlayer player) {
        // Ignorar em modo criativo ou quando voando
        if (player.m_7500_() || player.m_150110_().f_35936_) return;

        // Verificar capacidade de pulo extra
        if (player.m_21051_(AttributeInit.EXTRA_JUMPS.get()) == null) return;

        UUID id = player.m_20148_();
        ExtraJumpState state = getOrCreateState(id);

        // The attribute value is truncated toward zero, so 1.9 allows one extra jump and any value
        // below 1 allows none.
        int maxJumps = (int) player.m_21133_(AttributeInit.EXTRA_JUMPS.get());
        if (maxJumps <= 0) return;

        // Permitir pulo ainda durante a subida do pulo normal
        double verticalVelocity = player.m_20184_().f_82480_;
        // The threshold of 0.15 is above zero, so an extra jump can start during the late part of
        // a rise as well as while falling.
        boolean fallingOrAtPeak = verticalVelocity < 0.15;

        // All three conditions must hold: m_20096_() is false, vertical speed is under 0.15, and
        // fewer jumps have been used than allowed.
        boolean canExtraJump = !player.m_20096_() && fallingOrAtPeak && state.jumpsUsed < maxJumps;
        if (!canExtraJump) return;

        Vec3 currentMotion = player.m_20184_();

        double jumpPower = 0.42; // Potência base do pulo

        // Adicionar Jump Boost: +0.1 por nível do efeito
        if (player.m_21023_(MobEffects.f_19603_)) {
            // An m_19564_() value of 0 adds 0.1 and a value of 1 adds 0.2, giving a vertical speed
            // of 0.52 or 0.62.
            jumpPower += 0.1 * (player.m_21124_(MobEffects.f_19603_).m_19564_() + 1);
        }

        // Aplicar movimento direcional do jogador
        double newX = currentMotion.f_82479_;
        double newZ = currentMotion.f_82481_;

        // When m_20142_() is true, 0.2 is added along the yaw direction. At yaw 0, Z grows by 0.2;
        // at yaw 90, X falls by 0.2.
        if (player.m_20142_()) {
            float yaw = player.m_146908_();
            newX -= Math.sin(Math.toRadians(yaw)) * 0.2;
            newZ += Math.cos(Math.toRadians(yaw)) * 0.2;
        }

        // Aplicar movimento
        Vec3 newMotion = new Vec3(newX, jumpPower, newZ);
        // The vertical speed is replaced rather than added to, so the extra jump's lift does not
        // depend on how fast the player was falling.
        player.m_20256_(newMotion);
        player.f_19812_ = true;
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;

        // Incrementar contador de pulos
        state.jumpsUsed++;

        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            System.out.println("[DEBUG] EXTRA #" + state.jumpsUsed + " Y=" + String.format("%.2f", jumpPower) + " XZ=" + String.format("%.2f,%.2f", newX, newZ));
        }
    }

    public static void tickPlayer(ServerPlayer player) {
        UUID id = player.m_20148_();
        ExtraJumpState state = STATES.get(id);
        if (state == null) return;
        // Only players that already have an entry are checked. Their count returns to 0 on any
        // tick where m_20096_() is true.
        if (player.m_20096_()) resetPlayer(id);
    }

    public static void resetPlayer(UUID id) { ExtraJumpState state = STATES.get(id); if (state == null) return; state.jumpsUsed = 0; }
    public static void clearPlayer(UUID id) { STATES.remove(id); }
}
