package com.talvevio.attributecore.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker on the attacker: OffensiveEffectEvents gives each target hit Cursed for 160 ticks.
 */
public class CursingEffect extends MobEffect {
    public CursingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4B0082);
    }
}
