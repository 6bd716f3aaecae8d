/*
 * A harmful effect with colour 0x6A00F4 that registers no attribute modifiers and whose m_6584_
 * returns false for every duration.
 */
package com.talvevio.attributecore.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Gaze Marked - marker effect with no tick behavior.
 */
public class GazeMarkedEffect extends MobEffect {

    public GazeMarkedEffect() {
        super(MobEffectCategory.HARMFUL, 0x6A00F4);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return false;
    }
}
