/*
 * A harmful countdown effect. During the last FUSE_START_TICKS of its duration it plays a quiet
 * fuse sound every FUSE_INTERVAL_TICKS. When one tick remains, it shows explosion and smoke
 * particles, plays an explosion sound and deals EXPLOSION_DAMAGE to each living entity found in a
 * small box around the carrier. m_6584_ selects exactly those durations, and m_6742_ reads the
 * duration again from the entity's own instance to tell the fuse apart from the final tick.
 */
package com.talvevio.attributecore.effects.harmful;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class DoomedEffect extends MobEffect {
    private static final float EXPLOSION_DAMAGE = 16.0f;
    private static final int FUSE_START_TICKS = 200; // 10s before explosion
    private static final int FUSE_INTERVAL_TICKS = 10;

    public DoomedEffect() {
        super(MobEffectCategory.HARMFUL, 0x4B0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        // m_6742_ receives no duration, so it is read from the instance that m_21124_(this)
        // returns. Without that instance there is nothing to time, so the tick ends here.
        MobEffectInstance instance = entity.m_21124_(this);
        if (instance == null) return;

        int durationLeft = instance.m_19557_();

        double x = entity.m_20185_();
        double y = entity.m_20186_() + 1.0D;
        double z = entity.m_20189_();

        // Fuse sound: every 10 ticks for last 10 seconds (excluding the exact last tick)
        if (durationLeft > 1 && durationLeft <= FUSE_START_TICKS && durationLeft % FUSE_INTERVAL_TICKS == 0) {
            serverLevel.m_6263_(
                    null,
                    x, y, z,
                    SoundEvents.f_11837_,
                    SoundSource.PLAYERS,
                    0.4f,
                    1.0f
            );
        }

        // Final tick: explosion particle + sound + damage
        if (durationLeft == 1) {
            // classic explosion puff
            serverLevel.m_8767_(
                    ParticleTypes.f_123813_,
                    x, y, z,
                    1,
                    0.0, 0.0, 0.0,
                    0.0
            );

            // bunch of smoke around
            serverLevel.m_8767_(
                    ParticleTypes.f_123762_,
                    x, y, z,
                    16,
                    0.4, 0.4, 0.4,
                    0.02
            );

            // explosion sound
            serverLevel.m_6263_(
                    null,
                    x, y, z,
                    SoundEvents.f_11913_,
                    SoundSource.PLAYERS,
                    1.0f,
                    1.0f
            );

            // Clean explosion damage (no terrain damage)
            double radius = 1.5D;
            // The search reaches 1.5 blocks sideways and 0.5 blocks vertically around the entity's
            // box. Only m_6469_ is called on each entity found, so no blocks are affected.
            AABB area = entity.m_20191_().m_82377_(radius, 0.5D, radius);

            for (LivingEntity target : serverLevel.m_45976_(LivingEntity.class, area)) {
                target.m_6469_(target.m_269291_().m_269264_(), EXPLOSION_DAMAGE);
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Duration 1 is let through on its own because it is not a multiple of 10. Durations 200,
        // 190 and so on down to 10 also pass, and m_6742_ plays the fuse sound for all of them
        // because each is above 1.
        if (duration == 1) return true;
        return duration <= FUSE_START_TICKS && duration % FUSE_INTERVAL_TICKS == 0;
    }
}
