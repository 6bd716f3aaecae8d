/*
 * Defines a beneficial effect that registers no attribute modifiers and whose m_6584_ answers
 * false for every duration and amplifier, so it does no periodic work.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * MAGMA_WALKER (BENEFICIAL): marker effect without periodic ticking.
 */
public class MagmaWalkerEffect extends MobEffect {

    public MagmaWalkerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF5500); // Orange/red color
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
