package com.talvevio.attributecore.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker on the attacker: OffensiveEffectEvents gives each target hit Bleeding for 60 ticks.
 */
public class BleedingTouchEffect extends MobEffect {
    public BleedingTouchEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8B0000);
    }
}
