/*
 * Defines a beneficial mob effect with a green colour and no behaviour beyond MobEffect's
 * defaults.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ToxicEffect extends MobEffect {
    public ToxicEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4FB36A); // toxic green
    }
}
