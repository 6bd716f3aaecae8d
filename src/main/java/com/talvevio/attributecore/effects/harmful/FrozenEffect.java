/*
 * A harmful effect that deals damage scaled by the amplifier, using the source from
 * m_269291_().m_269109_(), whenever the remaining duration is a multiple of 40 and the level's
 * f_46443_ flag is false.
 */
package com.talvevio.attributecore.effects.harmful;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class FrozenEffect extends MobEffect {

    public FrozenEffect() {
        // Pale blue / icy color
        super(MobEffectCategory.HARMFUL, 0x99CCFF);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Tick every 40 ticks = every 2 seconds
        return pDuration % 40 == 0;
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int pAmplifier) {
        if (livingEntity.m_9236_().f_46443_) return;

        // Base damage of 1.0 per tick * amplifier multiplier
        float baseDamage = 1.0f;
        // Example: amplifier 0 gives 1.0 damage and amplifier 2 gives 3.0 damage, once every 40
        // ticks of duration.
        float dmg = baseDamage * (pAmplifier + 1);

        livingEntity.m_6469_(livingEntity.m_269291_().m_269109_(), dmg);
    }
}
