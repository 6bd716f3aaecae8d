/*
 * A beneficial effect whose constructor registers two MULTIPLY_TOTAL attribute modifiers keyed by
 * the fixed armor and toughness UUIDs, and whose m_6584_ answers false for every duration and
 * amplifier.
 */
package com.talvevio.attributecore.effects.beneficial;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class BulwarkOfSolitudeEffect extends MobEffect {
    private static final UUID BULWARK_OF_SOLITUDE_ARMOR_UUID = UUID.fromString("2421a7c1-ab1f-4bce-b44f-c4af6cf3fafa");
    private static final UUID BULWARK_OF_SOLITUDE_TOUGHNESS_UUID =
            UUID.fromString("b0b4c2e1-0c6c-4c7c-9b4e-31f2c5cd9f22");

    public BulwarkOfSolitudeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x5555FF);
        // MULTIPLY_TOTAL scales the attribute's final value by one plus the amount, so 0.05 turns
        // a total of 20 into 21, and 0.07 below turns 10 into 10.7.
        this.m_19472_(Attributes.f_22284_,
                BULWARK_OF_SOLITUDE_ARMOR_UUID.toString(),
                0.05,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22285_,
                BULWARK_OF_SOLITUDE_TOUGHNESS_UUID.toString(),
                0.07,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
