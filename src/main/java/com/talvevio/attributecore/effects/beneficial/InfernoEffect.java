package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.ModEffects;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Per-player orb flags are kept in a static set keyed by UUID, so a pending orb belongs to the
 * UUID rather than to one player object. Granting twice still leaves one orb.
 */
public class InfernoEffect extends MobEffect {
    // Track players with pending Inferno Orb explosion
    private static final Set<UUID> ORB_READY = new HashSet<>();

    // Damage multipliers based on amplifier and target burning status
    private static final float[] DAMAGE_MULTIPLIER_BASE = {1.30f, 1.90f, 2.60f, 3.00f, 4.10f}; // Not burning
    /**
     * Each burning entry equals the next level's non-burning entry, e.g. level 1 burning is 2.60,
     * the same as level 2 not burning. Only level 4 burning (4.80) goes past the base table.
     */
    private static final float[] DAMAGE_MULTIPLIER_BURNING = {1.90f, 2.60f, 3.00f, 4.10f, 4.80f}; // Burning

    public InfernoEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500); // Orange-red color
    }

    /**
     * Grant Inferno Orb to player
     */
    public static void grantOrb(ServerPlayer player) {
        ORB_READY.add(player.m_20148_());
    }

    /**
     * Consume Inferno Orb and return true if player had it
     */
    public static boolean consumeOrb(ServerPlayer player) {
        // Returns true once per grant; a second call without a new grant returns false.
        UUID uuid = player.m_20148_();
        if (ORB_READY.contains(uuid)) {
            ORB_READY.remove(uuid);
            return true;
        }
        return false;
    }

    /**
     * Check if player has Inferno Orb
     */
    public static boolean hasOrb(ServerPlayer player) {
        return ORB_READY.contains(player.m_20148_());
    }

    /**
     * Get effect amplifier (0-4 for Inferno I-V)
     */
    public static int getEffectLevel(ServerPlayer player) {
        // Returns -1 when the effect is absent. Amplifiers above 4 are clamped to 4 so they stay
        // inside the five-entry tables.
        MobEffectInstance inst = player.m_21124_(ModEffects.INFERNO.get());
        if (inst == null) return -1;
        return Math.min(inst.m_19564_(), 4);
    }

    /**
     * Get damage multiplier based on level and target burning status
     */
    public static float getDamageMultiplier(int level, boolean targetBurning) {
        // Out-of-range levels, including the -1 for "no effect", give a neutral 1.0 instead of
        // indexing the arrays.
        if (level < 0 || level > 4) return 1.0f;
        return targetBurning ? DAMAGE_MULTIPLIER_BURNING[level] : DAMAGE_MULTIPLIER_BASE[level];
    }
}
