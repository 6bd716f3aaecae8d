/*
 * Adds a stackable bonus to the INCOMING_HEALING attribute. The single ADDITION modifier is
 * declared on the effect the first time m_6385_ runs, and m_7048_ supplies its actual value from
 * the amplifier. The value is 0.05 per level, with the level capped at MAX_STACKS.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * 女神的祝福：可叠加的治疗强化。
 * - 每层强化 5% 的治疗获得效果，最多 20 层。
 */
public class BlessingOfTheGoddessEffect extends MobEffect {
    public static final int MAX_STACKS = 20;

    private static final double PER_STACK_BONUS = 0.05D;

    /**
     * One fixed UUID for the modifier means every application refers to the same modifier on the
     * attribute.
     */
    private static final UUID HEALING_BLESSING_UUID = UUID.fromString("c1e5b8b0-2d8b-4f0a-9a4a-4f8c7bcf0001");

    public BlessingOfTheGoddessEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFE6FF);
    }

    /**
     * Effects register before attributes, so the modifier is declared on first use rather than in
     * the constructor.
     */
    @Override
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        // The modifier list belongs to the effect object, not to an entity, so this check ensures
        // it is declared once, on the first application anywhere.
        if (this.m_19485_().isEmpty()) {
            // 此处数值仅为占位，实际数值由 m_7048_ 按层数计算
            this.m_19472_(AttributeInit.INCOMING_HEALING.get(), HEALING_BLESSING_UUID.toString(), 0.0D, AttributeModifier.Operation.ADDITION);
        }
        super.m_6385_(entity, map, amplifier);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        // amplifier：0 = I层，1 = II层...
        int level = amplifier + 1;
        // For example, amplifier 2 gives level 3 and 0.15. Amplifier 24 gives level 25, capped to
        // 20, so 1.0 is the largest value. Only the upper bound is checked.
        if (level > MAX_STACKS) {
            level = MAX_STACKS;
        }
        return PER_STACK_BONUS * level;
    }
}
