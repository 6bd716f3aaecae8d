/*
 * Priority and the two text colours the time rupture provider picks between, using the ready
 * colour while the burst is ready.
 */
package com.talvevio.attributecore.client.overlays.timerupture;

public class TimeRuptureOverlayConstants {
    private TimeRuptureOverlayConstants() {
    }

    public static final int PRIORITY = 110;
    public static final int CHARGING_TEXT_COLOR = 0xFFFFAA00;
    public static final int READY_TEXT_COLOR = 0xFFFFFF55;
}
