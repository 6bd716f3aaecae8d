/*
 * Applying the effect calls m_6842_(true) on the entity, marks its persistent data under
 * NBT_FLAG_KEY, spawns rings of particles from feet to head on the server, and makes nearby mobs
 * targeting the entity drop it. m_6386_ reverses this only when that marker is present: it removes
 * the marker first, then calls m_6842_(false) unless the entity still has MobEffects.f_19609_. The
 * marker links the two calls, so the reversal runs only for entities that m_6385_ marked.
 */
package com.talvevio.attributecore.effects.beneficial;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class TrueInvisibilityEffect extends MobEffect {
    private static final String NBT_FLAG_KEY = "attributecore_true_invisibility";
    private static final double AGGRO_CLEAR_RADIUS = 24.0;

    public TrueInvisibilityEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x000000);
    }

    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public void m_6385_(LivingEntity living, AttributeMap map, int amplifier) {
        super.m_6385_(living, map, amplifier);
        living.m_6842_(true);
        living.getPersistentData().m_128379_(NBT_FLAG_KEY, true);

        // Particles spawn only in a ServerLevel, while the marker and the aggro clearing run on
        // either side.
        if (living.m_9236_() instanceof ServerLevel level) {
            spawnSmokeColumn(level, living);
        }

        clearNearbyAggro(living);
    }

    @Override
    public void m_6386_(LivingEntity living, AttributeMap map, int amplifier) {
        super.m_6386_(living, map, amplifier);
        CompoundTag tag = living.getPersistentData();
        // An entity that m_6385_ never marked returns here, so its m_6842_ state stays as it is.
        if (!tag.m_128471_(NBT_FLAG_KEY)) {
            return;
        }

        // The marker is removed before the early returns below, so even an entity kept invisible
        // by f_19609_ loses it.
        tag.m_128473_(NBT_FLAG_KEY);

        // Vanilla invisibility still applies, so stay invisible
        if (living.m_21023_(MobEffects.f_19609_)) {
            return;
        }

        if (hasOtherInvisibilitySource(living)) {
            return;
        }

        living.m_6842_(false);
    }

    private static void spawnSmokeColumn(ServerLevel level, LivingEntity living) {
        double x = living.m_20185_();
        double yFeet = living.m_20186_();
        double yHead = living.m_20186_() + living.m_20206_();
        double z = living.m_20189_();
        int steps = 4;
        int circles = 4;
        double radius = 0.6;

        // With steps = 4 the loop covers five heights, at t = 0, 0.25, 0.5, 0.75 and 1.0 of the
        // way from feet to head; each height gets four particles at 0, 90, 180 and 270 degrees on
        // a 0.6-block circle, 20 particles in all.
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            double y = yFeet + (yHead - yFeet) * t;

            for (int j = 0; j < circles; j++) {
                double angle = (Math.PI * 2 * j) / circles;
                double px = x + Math.cos(angle) * radius;
                double pz = z + Math.sin(angle) * radius;

                level.m_8767_(
                    ParticleTypes.f_123777_,
                    px, y, pz,
                    1,
                    0.0, 0.02, 0.0,
                    0.05);
            }
        }
    }

    /**
     * Finds every Mob within 24 blocks of the entity's bounding box that passes m_6084_ and whose
     * m_5448_ is this entity, then clears both its m_6710_ target and its
     * MemoryModuleType.f_26372_ brain memory.
     */
    private static void clearNearbyAggro(LivingEntity living) {
        List<Mob> mobs = living.m_9236_().m_6443_(
            Mob.class,
            living.m_20191_().m_82400_(AGGRO_CLEAR_RADIUS),
            candidate -> candidate.m_6084_() && candidate.m_5448_() == living);

        for (Mob mob : mobs) {
            mob.m_6710_(null);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
        }
    }

    private boolean hasOtherInvisibilitySource(LivingEntity living) {
        return false;
    }
}
