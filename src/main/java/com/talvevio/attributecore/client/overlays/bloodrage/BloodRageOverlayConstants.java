/*
 * Sort priority and ARGB text color for the blood rage icon; 100 sorts before combo strike's 120.
 */
package com.talvevio.attributecore.client.overlays.bloodrage;

public class BloodRageOverlayConstants {
    public static final int PRIORITY = 100;
    public static final int TEXT_COLOR = 0xFFFF5555;

    private BloodRageOverlayConstants() {
    }
}
