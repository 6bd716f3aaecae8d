package com.talvevio.attributecore.client;

/**
 * CLIENT-SIDE STORAGE FOR SHIELD HUD VALUES
 * ---------------------------------------------------------------
 * • Is completely client-safe (no references to dedicated-server classes)
 * • Values are clamped to be non-negative
 */
public final class ClientShieldData {

    private ClientShieldData() {}          // util-class – not meant to be instantiated

    /* ─────────────────── Fields ─────────────────── */

    private static double currentShield = 0.0;
    /**
     * Both start at 0, so hasShield is false until setShield gets a positive max.
     */
    private static double maxShield     = 0.0;

    /* ─────────────────── Setters / Getters ─────────────────── */

    public static void setShield(double current, double max) {
        // Negative inputs become 0. Current is not capped at max, so a caller can store a current
        // above max.
        currentShield = Math.max(0, current);
        maxShield     = Math.max(0, max);
    }

    public static double getCurrentShield() {
        return currentShield;
    }

    public static double getMaxShield() {
        return maxShield;
    }

    /**
     * Looks only at max: a max of 0 with a current of 5 still reports no shield.
     */
    public static boolean hasShield() {
        return maxShield > 0;
    }

    /** Clears stored values. */
    public static void clear() {
        currentShield = 0.0;
        maxShield     = 0.0;
    }
}
