package com.talvevio.attributecore.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Ravenous Hunger - harmful effect
 * Currently no effect
 */
public class RavenousHungerEffect extends MobEffect {

    /**
     * This is a marker only. Because m_6584_ always returns false, m_6742_ is never called.
     */
    public RavenousHungerEffect() {
        // Dark red color for hunger
        super(MobEffectCategory.HARMFUL, 0x8B1E1E);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Not used - effect has no tick behavior
        return false;
    }
}
