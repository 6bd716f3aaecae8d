/*
 * Declares a beneficial effect coloured 0xFFFF with no behaviour of its own; m_6584_ always
 * returns false, so it never requests per-tick work.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ArrowRainEffect extends MobEffect {
    public ArrowRainEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
