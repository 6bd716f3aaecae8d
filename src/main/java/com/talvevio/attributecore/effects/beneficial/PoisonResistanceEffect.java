/*
 * Defines a beneficial effect that sets only a category and color and overrides no behavior.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class PoisonResistanceEffect extends MobEffect {
    public PoisonResistanceEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4FB36A); // Green color
    }
}
