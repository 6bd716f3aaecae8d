package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;

/**
 * Handles Critical Strike Chance mechanics (attribute only).
 */
public final class CriticalStrikeChanceHandler {
    
    /**
     * Holds only a static accessor; the private constructor stops instances from being made.
     */
    private CriticalStrikeChanceHandler() {}

    /**
     * Gets the critical strike chance from an entity.
     */
    public static double getChance(LivingEntity entity) {
        var instance = entity.m_21051_(AttributeInit.CRITICAL_STRIKE_CHANCE.get());
        // An entity without this attribute yields 0.0, so callers always get a number and never
        // have to handle a missing instance.
        return instance != null ? instance.m_22135_() : 0.0D;
    }
}
