package com.talvevio.attributecore.util;

import net.minecraft.world.entity.LivingEntity;

public final class EntityUtils {

    private EntityUtils() {}

    /**
     * Clears the invulnerability frames and hurt timers, so the next hit lands even right after
     * another one.
     */
    public static void resetHurtResistantTime(LivingEntity entity) {
        entity.f_19802_ = 0;
        entity.f_20916_ = 0;
        entity.f_20917_ = 0;
    }
}
