/*
 * Reads an entity's critical strike resistance attribute value and falls back to 0.0 when the
 * entity has no instance of that attribute. It only reads the value.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class CriticalStrikeResistanceHandler {

    private CriticalStrikeResistanceHandler() {
    }

    public static double getResistance(LivingEntity entity) {
        AttributeInstance instance =
                entity.m_21051_(
                        AttributeInit.CRITICAL_STRIKE_RESISTANCE.get()
                );

        return instance != null ? instance.m_22135_() : 0.0;
    }
}
