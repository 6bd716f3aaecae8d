/*
 * A harmful effect that deals damage scaled by the amplifier whenever the remaining duration is a
 * multiple of 20 and the level's f_46443_ flag is false. It uses the same m_269425_ damage source
 * as BleedingEffect.
 */
package com.talvevio.attributecore.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class PoisonEffect extends MobEffect {

    public PoisonEffect() {
        // Sickly green color
        super(MobEffectCategory.HARMFUL, 0x4E9331);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Tick once per second
        return pDuration % 20 == 0;
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int pAmplifier) {
        if (livingEntity.m_9236_().f_46443_) return;

        // Poison deals base 1.0 damage per tick, multiplied by (amplifier + 1)
        float baseDamage = 1.0f;
        // Example: amplifier 1 gives 2.0 damage per trigger and amplifier 4 gives 5.0, so the
        // damage grows linearly with level.
        float dmg = baseDamage * (pAmplifier + 1);

        livingEntity.m_6469_(livingEntity.m_269291_().m_269425_(), dmg);
    }
}
