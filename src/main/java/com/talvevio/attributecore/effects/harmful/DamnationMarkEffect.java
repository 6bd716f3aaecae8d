package com.talvevio.attributecore.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Damnation Mark
 * Effect: Periodically pulls a random recent player attacker onto the marked entity.
 */
public class DamnationMarkEffect extends MobEffect {

    /**
     * Because m_6584_ returns false, the effect does nothing by itself. DamnationMarkHandler
     * checks for it on hurt and on server ticks.
     */
    public DamnationMarkEffect() {
        super(MobEffectCategory.HARMFUL, 0x4A0E0E);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Periodic trigger is handled by DamnationMarkHandler
        return false;
    }
}
