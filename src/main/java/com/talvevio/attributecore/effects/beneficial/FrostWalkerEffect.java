/*
 * Beneficial effect defined by its category and colour, whose m_6584_ answers false for every
 * duration and amplifier.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class FrostWalkerEffect extends MobEffect {
    public FrostWalkerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x66CCFF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
