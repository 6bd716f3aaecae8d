/*
 * Declares a beneficial mob effect with the same colour as WitherResistanceEffect and no custom
 * behaviour.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class WitheringEffect extends MobEffect {
    public WitheringEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x3B2F4A);
    }
}
