/*
 * Defines a beneficial mob effect coloured 0x3B2F4A with no behaviour beyond MobEffect's defaults.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WitherResistanceEffect extends MobEffect {
    public WitherResistanceEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x3B2F4A);
    }
}
