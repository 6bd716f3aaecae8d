/*
 * Beneficial effect defined only by its category and colour, with no overrides.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class IncendiaryEffect extends MobEffect {
    public IncendiaryEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF7A1A);
    }
}
