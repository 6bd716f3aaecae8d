/*
 * A harmful effect built from a fraction such as 0.3. It registers two MULTIPLY_TOTAL modifiers of
 * minus that fraction, one on Attributes.f_22284_ and one on Attributes.f_22285_. Each modifier is
 * keyed by an id string formatted with the rounded percent.
 */
package com.talvevio.attributecore.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorBreakEffect extends MobEffect {

    /**
     * Each tier's ids end in its percent (30, 50, 70), so tiers held together stack and one running
     * out takes away only its own modifiers.
     */
    private static final String ARMOR_BREAK_ARMOR_UUID =
            "01234567-89ab-cdef-0123-4567890000%02d";

    private static final String ARMOR_BREAK_TOUGH_UUID =
            "fedcba98-7654-3210-fedc-ba98765400%02d";

    private final double percent;

    public ArmorBreakEffect(double percent) {
        super(MobEffectCategory.HARMFUL, 0xA08944);
        this.percent = percent;

        // Example: for percent 0.5 the suffix is 50, so the id's last group ends in 50.
        // MULTIPLY_TOTAL with -0.5 scales the attribute's total by 1 - 0.5.
        this.m_19472_(
                Attributes.f_22284_,
                String.format(ARMOR_BREAK_ARMOR_UUID, Math.round(percent * 100)),
                -percent,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );

        this.m_19472_(
                Attributes.f_22285_,
                String.format(ARMOR_BREAK_TOUGH_UUID, Math.round(percent * 100)),
                -percent,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }

    public double getPercent() {
        return percent;
    }
}
