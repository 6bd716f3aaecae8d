/*
 * Defines a beneficial effect that trades defense for damage through three MULTIPLY_TOTAL
 * modifiers registered once in the constructor, each scaled by amplifier + 1, with no per-tick
 * work.
 */
package com.talvevio.attributecore.effects.beneficial;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * SHADOW AMBUSH (BENEFICIAL)
 * Per level, increases melee damage dealt by 30% and decreases armor and toughness by 5%.
 */
public class ShadowAmbushEffect extends MobEffect {
    /**
     * Three distinct identifiers keep each attribute's modifier separate, so each can be removed
     * on its own.
     */
    private static final String SHADOW_AMBUSH_DAMAGE_UUID = "9f0b5a10-5a44-4d0c-8a83-0e9a2b6f2c11";
    private static final String SHADOW_AMBUSH_ARMOR_UUID = "a7d11b7a-5f6c-4c9e-9af3-2b4a8f9c1e21";
    private static final String SHADOW_AMBUSH_TOUGH_UUID = "c3b9e4a1-8d2f-4c1a-9b5e-7f2a1d9c3b45";

    public ShadowAmbushEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xAA00FF);
        this.m_19472_(Attributes.f_22281_, SHADOW_AMBUSH_DAMAGE_UUID, 0.30, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // The negative amount shrinks the total; at amplifier 1, armor gets -0.10 and ends at 0.9
        // of its value, while damage gets +0.60, a factor of 1.6.
        this.m_19472_(Attributes.f_22284_, SHADOW_AMBUSH_ARMOR_UUID, -0.05, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22285_, SHADOW_AMBUSH_TOUGH_UUID, -0.05, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
