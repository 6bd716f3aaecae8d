package com.talvevio.attributecore.effects.offensive;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Marker on the attacker: OffensiveEffectEvents dooms a target hit for 200 ticks unless it is already doomed.
 */
public class DoombringerEffect extends MobEffect {
    public DoombringerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4B0000);
    }
}
