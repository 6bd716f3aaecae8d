/*
 * Fixed priority and text colours the golden guard provider puts on its overlay entry; 130 is also
 * the guardian angel priority.
 */
package com.talvevio.attributecore.client.overlays.goldenguard;

public class GoldenGuardOverlayConstants {
    public static final int PRIORITY = 130;

    public static final int ACTIVE_TEXT_COLOR = 0xFFFFD54A;
    public static final int EMPTY_TEXT_COLOR = 0xFF9E9E9E;

    private GoldenGuardOverlayConstants() {}
}
