/*
 * Beneficial effect defined only by its category and colour, with no overrides.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class FeatherStepEffect extends MobEffect {
    public FeatherStepEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xCFE8FF);
    }
}
