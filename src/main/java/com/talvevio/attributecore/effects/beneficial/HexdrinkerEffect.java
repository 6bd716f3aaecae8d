/*
 * Raises MELEE_DAMAGE_PERCENT with an ADDITION modifier that grows with the number of other
 * beneficial effects on the entity and with this effect's level. m_6584_ limits recomputation to
 * durations divisible by 10. Each m_6742_ run swaps the old modifier for a freshly computed one
 * under a fixed UUID.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class HexdrinkerEffect extends MobEffect {

    private static final UUID MELEE_DAMAGE_HEXDRINKER_UUID =
            UUID.fromString("d6f3a4c2-7d0b-4d7d-9f7c-91d2d9a4c001");
    private static final String MODIFIER_NAME = "attributecore.hexdrinker";
    private static final double BONUS_PER_LEVEL_PER_BUFF = 0.03;

    public HexdrinkerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xC84B4B);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Remaining durations of 200, 190 and 180 run the update, while a duration of -1 gives -1
        // here and never matches.
        return duration % 10 == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        AttributeInstance attribute = entity.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (attribute == null) {
            return;
        }

        int positiveEffects = 0;
        for (MobEffectInstance effect : entity.m_21220_()) {
            // This effect itself is skipped, so it never counts toward its own bonus.
            if (effect.m_19544_() == this) {
                continue;
            }
            if (effect.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL) {
                positiveEffects++;
            }
        }

        int level = amplifier + 1;
        // With three other buffs at amplifier 1, the bonus is 3 × 2 × 0.03 = 0.18.
        double bonus = positiveEffects * level * BONUS_PER_LEVEL_PER_BUFF;

        AttributeModifier oldModifier = attribute.m_22111_(MELEE_DAMAGE_HEXDRINKER_UUID);
        if (oldModifier != null) {
            attribute.m_22130_(oldModifier);
        }

        // With no other buffs the bonus is 0 and no modifier is left, since the old one was
        // already removed.
        if (bonus > 0.0) {
            attribute.m_22118_(new AttributeModifier(
                    MELEE_DAMAGE_HEXDRINKER_UUID,
                    MODIFIER_NAME,
                    bonus,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    public static UUID getModifierUuid() {
        return MELEE_DAMAGE_HEXDRINKER_UUID;
    }
}
