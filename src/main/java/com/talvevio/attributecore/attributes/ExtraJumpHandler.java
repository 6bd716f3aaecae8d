package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.AttributeInit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side extra (multi) jump handling with a short custom gravity phase after each jump.
 */
public class ExtraJumpHandler {

    /**
     * Per-player state. jumpsUsed counts extra jumps taken since the last landing.
     */
    public static class ExtraJumpState {
        int jumpsUsed;
        int lowGravityTicks;      // ticks remaining for custom gravity
        Vec3 jumpMomentum = Vec3.f_82478_;  
    }

    /**
     * Entries stay until clearPlayer, or until an airborne tick finds no jumps used and no gravity
     * phase left.
     */
    private static final Map<UUID, ExtraJumpState> STATES = new HashMap<>();

    /**
     * Returns null for a player with no state, and unlike getOrCreateState never inserts one.
     */
    public static ExtraJumpState getState(UUID id) {
        return STATES.get(id);
    }

    public static ExtraJumpState getOrCreateState(UUID id) {
        return STATES.computeIfAbsent(id, k -> new ExtraJumpState());
    }

    /**
     * Perform one extra jump.
     */
    public static void tryJump(ServerPlayer player) {
        // Players who fail either check never get an extra jump or a state entry.
        if (player.m_7500_() || player.m_150110_().f_35936_) return;
        var extraJumps = player.m_21051_(AttributeInit.EXTRA_JUMPS.get());
        if (extraJumps == null) return;

        UUID id = player.m_20148_();
        ExtraJumpState state = getOrCreateState(id);
        // The attribute value is truncated, so 1.9 allows 1 extra jump.
        int maxJumps = (int) player.m_21051_(AttributeInit.EXTRA_JUMPS.get()).m_22135_();
        if (maxJumps <= 0) return;

        double yVel = player.m_20184_().f_82480_;
        boolean isFallingOrPeak = yVel < 0.15;
        // Requiring the player to be airborne leaves the normal jump untouched. An upward speed
        // below 0.15 counts as near the apex, so extra jumps cannot be chained while still rising
        // fast.
        boolean canJumpExtra = !player.m_20096_() && isFallingOrPeak && state.jumpsUsed < maxJumps;
        if (!canJumpExtra) return;

        // Store current horizontal motion before jump
        Vec3 currentMotion = player.m_20184_();

        // Jump boost (vanilla 0.42, +0.20 for floaty double jumps)
        double vanillaY = 0.42;
        double extraYBoost = 0.20;

        // Compute jump
        double newY = vanillaY + extraYBoost;
        // Worked example: falling at -0.5 adds min(0.25, 0.15) = 0.15, giving newY 0.77. Falling
        // at -0.2 adds 0.10, giving 0.72.
        if (yVel < -0.15) {
            // If falling, blend in a bit so fast falls still get a boost
            newY += Math.min(-yVel * 0.5, 0.15);
        }

        // Simply scale horizontal motion by 1.05 (5% boost)
        double newX = currentMotion.f_82479_ * 1.05;
        double newZ = currentMotion.f_82481_ * 1.05;

        // Sprintjump: add modest extra horizontal nudge
        if (player.m_20142_()) {
            float yaw = player.m_146908_();
            double sprintBoost = 0.32;
            // At yaw 0 the nudge goes to +Z and at yaw 90 to -X. It is added on top of the 5%
            // scaled motion.
            newX -= Math.sin(Math.toRadians(yaw)) * sprintBoost;
            newZ += Math.cos(Math.toRadians(yaw)) * sprintBoost;
        }

        // Apply the jump motion
        Vec3 newMotion = new Vec3(newX, newY, newZ);
        player.m_20256_(newMotion);
        player.f_19864_ = true; // Notify server to sync motion to clients
        player.f_19789_ = 0.0f;

        // State update
        state.jumpsUsed++;
        int lowGravityDuration = 6;
        // Each extra jump restarts a six-tick custom phase, starting from the new motion.
        state.lowGravityTicks = lowGravityDuration;
        // tickPlayer integrates from this stored value, not from the player's live motion.
        state.jumpMomentum = newMotion;

        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            System.out.println("[DEBUG] EXTRA #" + state.jumpsUsed +
                " Y=" + String.format("%.2f", newY) +
                " XZ_pure=" + String.format("%.2f,%.2f", newX, newZ) +
                " (in:" + String.format("%.2f,%.2f", currentMotion.f_82479_, currentMotion.f_82481_) + ")" +
                (player.m_20142_() ? " +sprint" : ""));
        }
    }

    /**
     * Per-tick: drives motion during the custom gravity phase; resets on landing.
     */
    public static void tickPlayer(ServerPlayer player) {
        UUID id = player.m_20148_();
        ExtraJumpState state = STATES.get(id);
        if (state == null) return;

        // Reset on landing
        if (player.m_20096_()) {
            resetPlayer(id);
            return;
        }

        // Apply custom gravity profile after an extra jump
        if (state.lowGravityTicks > 0) {
            // Live motion is used only when nothing is stored. Otherwise the stored momentum
            // overrides any motion change made elsewhere during the phase.
            Vec3 motion = state.jumpMomentum != null ? state.jumpMomentum : player.m_20184_();

            double lowGravity = 0.06; // Gravity per tick during the custom phase
            double airFriction = 0.92;   // Horizontal air friction

            // Set new velocity: friction, then minus gravity.
            Vec3 nextMotion = new Vec3(motion.f_82479_ * airFriction, motion.f_82480_ - lowGravity, motion.f_82481_ * airFriction);
            player.m_20256_(nextMotion);
            player.f_19864_ = true;
            state.jumpMomentum = nextMotion;
            state.lowGravityTicks--;
        }

        // Cleanup when done
        if (state.lowGravityTicks <= 0 && state.jumpsUsed <= 0) {
            STATES.remove(id);
        }
    }

    /**
     * Zeroes the entry but keeps it; clearPlayer is what removes it.
     */
    public static void resetPlayer(UUID id) {
        ExtraJumpState state = STATES.get(id);
        if (state == null) return;
        state.jumpsUsed = 0;
        state.lowGravityTicks = 0;
        state.jumpMomentum = Vec3.f_82478_;
    }

    public static void clearPlayer(UUID id) {
        STATES.remove(id);
    }
}
