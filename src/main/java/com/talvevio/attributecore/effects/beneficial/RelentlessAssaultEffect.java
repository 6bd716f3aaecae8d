/*
 * Defines a beneficial effect that scales the Attributes.f_22281_ value through one MULTIPLY_TOTAL
 * modifier registered once in the constructor, with no per-tick work.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * RELENTLESS_ASSAULT (BENEFICIAL)
 * Increases melee damage dealt by 7% per level.
 */
public class RelentlessAssaultEffect extends MobEffect {
    /**
     * A fixed identifier lets this exact modifier be found and removed again when the effect ends.
     */
    private static final String RELENTLESS_ASSAULT_DAMAGE_UUID = "77017a85-3e93-4134-93b3-f1db459d2ecd";

    /**
     * Every instance shares the 0.07 base; at amplifier 2 it becomes 0.21, so the final value is
     * multiplied by 1.21.
     */
    public RelentlessAssaultEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF5555);
        // 0.07 per level; scaled by amplifier + 1.
        this.m_19472_(Attributes.f_22281_, RELENTLESS_ASSAULT_DAMAGE_UUID, 0.07, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
