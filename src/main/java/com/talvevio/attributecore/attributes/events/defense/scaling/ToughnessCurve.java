package com.talvevio.attributecore.attributes.events.defense.scaling;

/**
 * Toughness Curve
 *
 * Toughness should do two things:
 * 1. Increase armor efficiency.
 * 2. Reduce the size of hits.
 */
public class ToughnessCurve {

    /**
     * How much extra armor efficiency toughness gives.
     *
     * Current tuning:
     *  +1% efficiency per Toughness
     *  30 Toughness = +30% armor efficiency
     *  50 Toughness = +50% armor efficiency
     */
    private static final float EFFICIENCY_PER_POINT = 0.01F;

    private static final float EFFICIENCY_CAP = 0.50F;

    /**
     * Toughness scales hits down.
     * 0.01 means 50 toughness makes hits about 50% smaller.
     */
    private static final float HIT_SCALING_REDUCTION_PER_POINT = 0.01F;

    private static final float HIT_SCALING_FLOOR = 0.50F;

    private ToughnessCurve() {}

    /**
     * Returns extra efficiency added on top of default armor effectiveness.
     */
    public static float getEfficiencyMultiplier(float toughness) {
        // Zero or negative toughness adds no efficiency.
        if (toughness <= 0) {
            return 0.0F;
        }

        // The cap of +0.50 is reached at 50 toughness. For example, 20 toughness gives 0.20.
        return Math.min(toughness * EFFICIENCY_PER_POINT, EFFICIENCY_CAP);
    }

    /**
     * Returns hit scaling multiplier.
     *
     * 1.0 = normal hit
     * 0.8 = hit reduced by 20%
     */
    public static float getHitScalingMultiplier(float toughness) {
        // Zero or negative toughness leaves the hit unscaled at 1.0.
        if (toughness <= 0) {
            return 1.0F;
        }

        float multiplier = 1.0F - (toughness * HIT_SCALING_REDUCTION_PER_POINT);

        // Hits never shrink below half. For example, 30 toughness gives 0.70, while 50 or more
        // gives 0.50.
        return Math.max(multiplier, HIT_SCALING_FLOOR);
    }
}
