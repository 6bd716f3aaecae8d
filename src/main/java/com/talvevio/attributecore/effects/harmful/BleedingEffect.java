/*
 * A harmful effect that deals a flat 4.0 damage, using the source from m_269291_().m_269425_(),
 * whenever the remaining duration is a multiple of 20 and the f_46443_ and m_6084_ checks pass.
 */
package com.talvevio.attributecore.effects.harmful;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class BleedingEffect extends MobEffect {
    private static final float BLEEDING_DAMAGE_PER_SECOND = 4.0f;

    public BleedingEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int pAmplifier) {
        if (!livingEntity.m_9236_().f_46443_ && livingEntity.m_6084_()) {
            DamageSource damageSource = livingEntity.m_269291_().m_269425_();
            // The amplifier is ignored, so every level deals the same 4.0 per hit.
            livingEntity.m_6469_(damageSource, BLEEDING_DAMAGE_PER_SECOND);
        }
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // A duration of 0 also passes this modulo test.
        return pDuration % 20 == 0; // Damage once per second
    }
}
