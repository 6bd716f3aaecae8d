package com.talvevio.attributecore.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Cursed - harmful effect
 * Currently no effect
 */
public class CursedEffect extends MobEffect {

    /**
     * This is a marker only. Because m_6584_ always returns false, m_6742_ is never called.
     */
    public CursedEffect() {
        // Dark purple color for cursed effect
        super(MobEffectCategory.HARMFUL, 0x4B0082);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Not used - effect has no tick behavior
        return false;
    }
}
