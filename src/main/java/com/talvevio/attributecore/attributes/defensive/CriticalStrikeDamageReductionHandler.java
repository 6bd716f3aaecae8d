/*
 * A static helper that returns an entity's critical strike damage reduction attribute value, or
 * 0.0 when the entity has no instance of that attribute. It only reads the value and applies
 * nothing itself.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class CriticalStrikeDamageReductionHandler {

    private CriticalStrikeDamageReductionHandler() {
    }

    public static double getReduction(LivingEntity entity) {
        AttributeInstance instance =
                entity.m_21051_(
                        AttributeInit.CRITICAL_STRIKE_DAMAGE_REDUCTION.get()
                );

        return instance != null ? instance.m_22135_() : 0.0;
    }
}
