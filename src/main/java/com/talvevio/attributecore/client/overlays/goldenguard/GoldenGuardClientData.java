/*
 * Holds the last golden guard charge state received on the client in static fields, which the
 * overlay provider reads each time it collects entries. setData normalises incoming values and
 * clear resets all four to zero, and a zero maximum means nothing is shown.
 */
package com.talvevio.attributecore.client.overlays.goldenguard;

public class GoldenGuardClientData {
    private static int currentCharges;
    private static int maxCharges;
    private static long lastHitGameTime;
    private static long nextRegenGameTime;

    private GoldenGuardClientData() {}

    public static int getCurrentCharges() {
        return currentCharges;
    }

    public static int getMaxCharges() {
        return maxCharges;
    }

    public static long getLastHitGameTime() {
        return lastHitGameTime;
    }

    public static long getNextRegenGameTime() {
        return nextRegenGameTime;
    }

    /**
     * Negative inputs become 0; if the maximum ends up 0 everything is cleared, otherwise current
     * is capped, e.g. current 5 with max 3 is stored as 3.
     */
    public static void setData(int newCurrentCharges, int newMaxCharges, long newLastHitGameTime, long newNextRegenGameTime) {
        currentCharges = Math.max(0, newCurrentCharges);
        maxCharges = Math.max(0, newMaxCharges);
        lastHitGameTime = Math.max(0L, newLastHitGameTime);
        nextRegenGameTime = Math.max(0L, newNextRegenGameTime);
        if (maxCharges <= 0) {
            clear();
            return;
        }
        if (currentCharges > maxCharges) {
            currentCharges = maxCharges;
        }
    }

    public static void clear() {
        currentCharges = 0;
        maxCharges = 0;
        lastHitGameTime = 0L;
        nextRegenGameTime = 0L;
    }
}
