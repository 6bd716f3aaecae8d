package com.talvevio.attributecore.attributes.events.defense.scaling;

/**
 * Protection Curve
 *
 * Converts summed protection enchant points into virtual armor.
 */
public class ProtectionCurve {

    /**
     * Current tuning:
     *  2 total protection -> ~1.5 armor
     *  4 total protection -> ~3.0 armor
     */
    private static final float VIRTUAL_ARMOR_PER_POINT = 0.75F;

    /**
     * Upper bound on virtual armor gained from protection.
     */
    private static final float VIRTUAL_ARMOR_CAP = 12.0F;

    private ProtectionCurve() {}

    /**
     * Converts summed protection enchant points into virtual armor.
     */
    public static float getVirtualArmor(int protectionPoints) {
        // Zero or negative points give no virtual armor instead of a negative value.
        if (protectionPoints <= 0) {
            return 0.0F;
        }

        // Example: 8 points give 6.0 armor. The 12.0 cap is reached at 16 points, and more points
        // add nothing.
        return Math.min(protectionPoints * VIRTUAL_ARMOR_PER_POINT, VIRTUAL_ARMOR_CAP);
    }
}
