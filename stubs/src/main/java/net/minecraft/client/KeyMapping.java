// Stand-in for Minecraft's KeyMapping: a named key binding that a run can press and release.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final int keyCode;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        ALL.put(name, this);
    }

    /** isDown */
    public boolean m_90857_() {
        return down;
    }

    /** matches(keyCode, scanCode) */
    public boolean m_90832_(int keyCode, int scanCode) {
        return keyCode == this.keyCode;
    }

    /** consumeClick: true once for each press not yet consumed. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Sets every mapping bound to the key down or up, as the keyboard handler does; a press counts one click. */
    public static void set(int keyCode, boolean pressed) {
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.keyCode != keyCode) continue;
            if (pressed && !mapping.down) mapping.clickCount++;
            mapping.down = pressed;
        }
    }
}
