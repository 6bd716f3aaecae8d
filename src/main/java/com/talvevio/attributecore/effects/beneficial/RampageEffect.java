package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * RAMPAGE (BENEFICIAL): marker effect without periodic ticking.
 */
public class RampageEffect extends MobEffect {

    public RampageEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8B0000); // Dark red
    }

    /**
     * Always false; the effect has no periodic behaviour of its own.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
