/*
 * Declares a beneficial effect coloured 0xBFFF with no behaviour of its own; m_6584_ always
 * returns false, so it never requests per-tick work.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ArrowFanEffect extends MobEffect {
    public ArrowFanEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xBFFF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
