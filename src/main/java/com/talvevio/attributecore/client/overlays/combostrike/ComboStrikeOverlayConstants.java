/*
 * Sort priority and ARGB text color for the combo strike icon; 120 places it after blood rage's
 * 100.
 */
package com.talvevio.attributecore.client.overlays.combostrike;

public class ComboStrikeOverlayConstants {
    public static final int PRIORITY = 120;
    public static final int TEXT_COLOR = 0xFFFF6A00;

    private ComboStrikeOverlayConstants() {
    }
}
