/*
 * Keeps the client copy of the time rupture state: hit count, accumulated damage, whether the
 * burst is ready and when the current window ends. The overlay provider reads it and calls clear
 * once nothing remains.
 */
package com.talvevio.attributecore.client.overlays.timerupture;

public class TimeRuptureClientData {
    private static int hitCount;
    private static float accumulatedDamage;
    private static boolean burstReady;
    private static long windowExpireGameTime;

    private TimeRuptureClientData() {
    }

    public static int getHitCount() {
        return hitCount;
    }

    public static float getAccumulatedDamage() {
        return accumulatedDamage;
    }

    public static boolean isBurstReady() {
        return burstReady;
    }

    public static long getWindowExpireGameTime() {
        return windowExpireGameTime;
    }

    public static void setData(int newHitCount, float newAccumulatedDamage, boolean newBurstReady, long newWindowExpireGameTime) {
        hitCount = Math.max(0, newHitCount);
        accumulatedDamage = Math.max(0.0f, newAccumulatedDamage);
        burstReady = newBurstReady;
        windowExpireGameTime = Math.max(0L, newWindowExpireGameTime);

        // With no hits, no damage and no ready burst, the expiry is forced to 0 so a stale window
        // cannot keep the overlay visible.
        if (!burstReady && hitCount <= 0 && accumulatedDamage <= 0.0f) {
            windowExpireGameTime = 0L;
        }
    }

    public static void clear() {
        hitCount = 0;
        accumulatedDamage = 0.0f;
        burstReady = false;
        windowExpireGameTime = 0L;
    }
}
