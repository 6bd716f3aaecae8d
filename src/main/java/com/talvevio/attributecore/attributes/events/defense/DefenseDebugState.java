/*
 * Holds one static flag, true by default, that debug logs report as custom=ON or OFF;
 * setCustomDefenseEnabled replaces it.
 */
package com.talvevio.attributecore.attributes.events.defense;

public final class DefenseDebugState {
    private static boolean customDefenseEnabled = true;

    private DefenseDebugState() {
    }

    public static boolean isCustomDefenseEnabled() {
        return customDefenseEnabled;
    }

    public static void setCustomDefenseEnabled(boolean enabled) {
        customDefenseEnabled = enabled;
    }
}
