/*
 * Sizes and offsets for the centered icon row, plus the width and position math the manager uses
 * to center it.
 */
package com.talvevio.attributecore.client.overlays.common;

public class OverlayLayout {
    public static final int ICON_SIZE = 18;
    public static final int GAP = 4;

    // 中央图标行：放在准星下方
    public static final int Y_OFFSET_FROM_CROSSHAIR = 14;

    // 计数文字偏移
    public static final int COUNT_TEXT_OFFSET_X = 19;
    /**
     * The X offset marks where the text ends, because the renderer subtracts the text width from
     * it.
     */
    public static final int COUNT_TEXT_OFFSET_Y = 10;

    public static final boolean DRAW_ICON_BACKGROUND = false;
    public static final int ICON_BACKGROUND_COLOR = 0x66000000;

    // 冷却遮罩颜色：半透明黑
    public static final int COOLDOWN_OVERLAY_COLOR = 0x88000000;

    private OverlayLayout() {
    }

    public static int getTotalWidth(int count) {
        if (count <= 0) return 0;
        // Three icons take 3*18 + 2*4 = 62 pixels.
        return count * ICON_SIZE + Math.max(0, count - 1) * GAP;
    }

    public static int getStartX(int screenWidth, int count) {
        // Integer division: a width of 427 with one icon gives 213 - 9 = 204.
        return screenWidth / 2 - getTotalWidth(count) / 2;
    }

    public static int getBaseY(int screenHeight) {
        return screenHeight / 2 + Y_OFFSET_FROM_CROSSHAIR;
    }
}
