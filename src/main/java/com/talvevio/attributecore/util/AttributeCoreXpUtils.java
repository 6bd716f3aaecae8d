/*
 * Scales XP amounts by a multiplier, rounding to the nearest whole value and clamping the result
 * into 0 to Integer.MAX_VALUE.
 */
package com.talvevio.attributecore.util;

public class AttributeCoreXpUtils {

    public static int calculateXP(int originalAmount, double multiplier) {
        long multipliedAmount = Math.round(originalAmount * multiplier);

        if (multipliedAmount >= Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }

        if (multipliedAmount <= 0) {
            return 0;
        }

        return (int) multipliedAmount;
    }

    public static int applyPlayerXpGain(int originalAmount, double attributeValue) {
        // For example, attributeValue 0.5 gives multiplier 1.5, so 10 XP becomes 15; any value
        // below -1 clamps the multiplier to 0, giving 0 XP.
        double multiplier = Math.max(0.0, 1.0 + attributeValue);
        return calculateXP(originalAmount, multiplier);
    }
}
