/*
 * Stores the game time at which the guardian angel cooldown ends, kept at 0 or above, where 0
 * means no cooldown; the overlay provider reads it and clears it once that time has passed.
 */
package com.talvevio.attributecore.client.overlays.guardianangel;

public class GuardianAngelClientData {
    private static long cooldownExpireGameTime;

    private GuardianAngelClientData() {
    }

    public static long getCooldownExpireGameTime() {
        return cooldownExpireGameTime;
    }

    public static void setCooldownExpireGameTime(long newCooldownExpireGameTime) {
        cooldownExpireGameTime = Math.max(0L, newCooldownExpireGameTime);
    }

    public static void clear() {
        cooldownExpireGameTime = 0L;
    }
}
