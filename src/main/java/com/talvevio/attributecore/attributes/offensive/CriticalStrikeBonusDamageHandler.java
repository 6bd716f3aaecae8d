/*
 * Reads the critical-strike bonus damage attribute of a living attacker for other code to use.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class CriticalStrikeBonusDamageHandler {

    private CriticalStrikeBonusDamageHandler() {}

    /**
     * A missing attribute gives 0. The value is not clamped, so negative values pass through.
     */
    public static double getBonusDamage(LivingEntity attacker) {
        AttributeInstance inst = attacker.m_21051_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get());
        return inst != null ? inst.m_22135_() : 0.0D;
    }
}
