/*
 * Holds the blood rage stack count and expiry time in static fields shared across the client;
 * setData writes them and the overlay provider reads and clears them.
 */
package com.talvevio.attributecore.client.overlays.bloodrage;

public class BloodRageClientData {
    private static int stacks;
    private static long expireGameTime;

    private BloodRageClientData() {
    }

    public static int getStacks() {
        return stacks;
    }

    public static long getExpireGameTime() {
        return expireGameTime;
    }

    public static void setData(int newStacks, long newExpireGameTime) {
        // Negatives clamp to zero, so setData(3, -5) stores 3 and 0; zero stacks also force the
        // expiry to zero.
        stacks = Math.max(0, newStacks);
        expireGameTime = Math.max(0L, newExpireGameTime);

        if (stacks <= 0) {
            expireGameTime = 0L;
        }
    }

    public static void clear() {
        stacks = 0;
        expireGameTime = 0L;
    }
}
