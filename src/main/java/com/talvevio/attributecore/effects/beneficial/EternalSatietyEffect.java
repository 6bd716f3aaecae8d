/*
 * Beneficial effect carrying only a colour; its m_6584_ answers false for every duration and
 * amplifier.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class EternalSatietyEffect extends MobEffect {

    public EternalSatietyEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x55C57A);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
