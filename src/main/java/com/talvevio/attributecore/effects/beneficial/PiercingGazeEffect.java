package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * PIERCING_GAZE: Provides critical damage bonus.
 * Adds +0.3 critical damage per level.
 */
public class PiercingGazeEffect extends MobEffect {

    /**
     * The UUID string must stay fixed, because the modifier registered under it is matched by this
     * UUID.
     */
    private static final String CRIT_DAMAGE_MODIFIER_UUID = "2d6f4b2e-7d71-4d93-9f4d-9f2f5e8a71c1";

    public PiercingGazeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x9D4EDD); // Purple color
    }

    /**
     * The 0.30 passed to m_19472_ is the per-level amount. The class comment reads it as +0.3 at
     * level 1, +0.6 at level 2. Effects register before attributes, so the modifier is declared on
     * first use rather than in the constructor.
     */
    @Override
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        if (this.m_19485_().isEmpty()) {
            // Add attribute modifier for crit damage
            this.m_19472_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get(), CRIT_DAMAGE_MODIFIER_UUID, 0.30,
                    AttributeModifier.Operation.ADDITION);
        }
        super.m_6385_(entity, map, amplifier);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
