/*
 * Records the defense inputs of one hit at capture time: armor and toughness attribute values,
 * protection points from DefenseEnchantReader, whether the source carries the checked damage-type
 * tag, and the resistance level. DefenseEngine.calculate then works on these fixed values instead
 * of re-reading the entity. The target and source are also kept for log output.
 */
package com.talvevio.attributecore.attributes.events.defense;

import com.talvevio.attributecore.attributes.events.defense.util.DefenseEnchantReader;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public record DefenseSnapshot(
        LivingEntity target,
        DamageSource source,
        float incomingDamage,

        float armor,
        float toughness,
        int protectionPoints,

        boolean bypassesArmor,
        int resistanceLevel
) {

    public static DefenseSnapshot capture(
            LivingEntity target,
            DamageSource source,
            float incomingDamage
    ) {

        // Attribute values are narrowed from double to float to match the engine's float
        // arithmetic.
        float armor = (float) target.m_21133_(Attributes.f_22284_);
        float toughness = (float) target.m_21133_(Attributes.f_22285_);

        int protectionPoints = DefenseEnchantReader.getProtectionPoints(target, source);

        // This holds whatever m_269533_ reports for DamageTypeTags.f_268490_. When it is true,
        // DefenseEngine skips every reduction, including resistance.
        boolean bypassesArmor = source.m_269533_(DamageTypeTags.f_268490_);

        // Presence is checked before lookup: the level is 0 when the check fails, and m_19564_()
        // plus one otherwise.
        int resistanceLevel = target.m_21023_(
                MobEffects.f_19606_)
                ? target.m_21124_(
                MobEffects.f_19606_)
                .m_19564_() + 1
                : 0;

        return new DefenseSnapshot(
                target,
                source,
                incomingDamage,
                armor,
                toughness,
                protectionPoints,
                bypassesArmor,
                resistanceLevel
        );
    }
}
