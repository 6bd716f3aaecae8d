/*
 * Keeps the current combo hit count in one static field shared across the client.
 */
package com.talvevio.attributecore.client.overlays.combostrike;

public class ComboStrikeClientData {
    private static int currentHits;

    private ComboStrikeClientData() {
    }

    public static int getCurrentHits() {
        return currentHits;
    }

    public static void setCurrentHits(int newCurrentHits) {
        // Clamped to 0..2: setCurrentHits(5) stores 2, and setCurrentHits(-1) stores 0.
        currentHits = Math.max(0, Math.min(2, newCurrentHits));
    }

    public static void clear() {
        currentHits = 0;
    }
}
