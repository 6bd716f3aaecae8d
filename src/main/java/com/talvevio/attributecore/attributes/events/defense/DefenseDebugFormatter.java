/*
 * Static helpers that turn a target and damage source into one diagnostic line, and that express
 * how much a damage value was reduced as a percentage.
 */
package com.talvevio.attributecore.attributes.events.defense;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class DefenseDebugFormatter {

    private DefenseDebugFormatter() {
    }

    public static String entityState(LivingEntity entity, DamageSource source) {
        // When m_7639_() is a LivingEntity, the pattern variable supplies the name. Any other
        // non-null value is named through the same call, and null gives "none".
        String attacker = source.m_7639_() instanceof LivingEntity living
            ? living.m_7755_().getString()
            : source.m_7639_() != null ? source.m_7639_().m_7755_().getString() : "none";

        // Presence is checked with m_21023_ first, so the result of m_21124_ is only dereferenced
        // when the check passes.
        int resistanceLevel = entity.m_21023_(MobEffects.f_19606_)
            ? entity.m_21124_(MobEffects.f_19606_).m_19564_() + 1
            : 0;

        return String.format(
                "target=%s src=%s attacker=%s hp=%.2f/%.2f absorption=%.2f armor=%d tough=%.2f kbRes=%.2f resistance=%d",
                entity.m_7755_().getString(),
                source.m_19385_(),
                attacker,
                entity.m_21223_(),
                entity.m_21233_(),
                entity.m_6103_(),
                entity.m_21230_(),
                entity.m_21133_(Attributes.f_22285_),
                entity.m_21133_(Attributes.f_22278_),
                resistanceLevel);
    }

    public static float reductionPercent(float in, float out) {
        // An input of zero or less returns 0 so the division never runs on it. For example, in=10
        // and out=4 gives (1 - 0.4) * 100 = 60. An out larger than in gives a negative percentage.
        if (in <= 0.0f) {
            return 0.0f;
        }
        return (1.0f - (out / in)) * 100.0f;
    }
}
