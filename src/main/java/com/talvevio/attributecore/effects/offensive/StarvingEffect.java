package com.talvevio.attributecore.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker on the attacker: OffensiveEffectEvents gives each target hit Ravenous Hunger for 240 ticks.
 */
public class StarvingEffect extends MobEffect {
    public StarvingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8B1E1E);
    }
}
