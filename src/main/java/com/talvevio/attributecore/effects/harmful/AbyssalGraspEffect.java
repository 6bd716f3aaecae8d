/*
 * A harmful effect whose m_6742_ collects the ServerPlayers inside the entity's box grown by
 * RADIUS that pass the filter, and sets each one's motion toward the entity's mid-height point.
 * m_6584_ returns true only when the remaining duration is a positive multiple of
 * PULL_INTERVAL_TICKS. The pull speed grows with horizontal distance and with the amplifier.
 */
package com.talvevio.attributecore.effects.harmful;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class AbyssalGraspEffect extends MobEffect {

    private static final int PULL_INTERVAL_TICKS = 160;
    private static final double RADIUS = 10.0;

    private static final double BASE_PULL_STRENGTH = 1.8;
    private static final double DISTANCE_BONUS = 0.8;
    private static final double AMPLIFIER_BONUS = 0.35;
    private static final double VERTICAL_BOOST = 0.25;

    public AbyssalGraspEffect() {
        super(MobEffectCategory.HARMFUL, 0x2B1E3F);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().m_5776_()) return;
        if (!entity.m_6084_()) return;

        List<ServerPlayer> players = entity.m_9236_().m_6443_(
                ServerPlayer.class,
                entity.m_20191_().m_82400_(RADIUS),
                p -> p.m_6084_() && !p.m_7500_() && !p.m_5833_()
        );

        // The target point sits half the entity's height above its feet, so the vertical test on
        // toMob below measures against the body's middle, not its feet.
        Vec3 center = new Vec3(
                entity.m_20185_(),
                entity.m_20186_() + entity.m_20206_() * 0.5,
                entity.m_20189_()
        );

        for (ServerPlayer player : players) {
            Vec3 toMob = new Vec3(
                    center.f_82479_ - player.m_20185_(),
                    center.f_82480_ - player.m_20186_(),
                    center.f_82481_ - player.m_20189_()
            );

            double horizontalDistance = Math.sqrt(toMob.f_82479_ * toMob.f_82479_ + toMob.f_82481_ * toMob.f_82481_);
            // A player almost straight above or below the centre has no horizontal direction that
            // can be normalized, so it is skipped rather than given a zero or undefined vector.
            if (horizontalDistance < 0.001) continue;

            // Corners of the grown box can be more than 10 blocks away, so the factor is capped.
            // Example: at 5 blocks with amplifier 0 the speed is 1.8 + 0.5 * 0.8 = 2.2. At 10 or
            // more blocks it is 2.6, and each amplifier level adds 0.35.
            double distanceFactor = Math.min(horizontalDistance / RADIUS, 1.0);

            double horizontalStrength =
                    BASE_PULL_STRENGTH
                            + (distanceFactor * DISTANCE_BONUS)
                            + (amplifier * AMPLIFIER_BONUS);

            Vec3 horizontal = new Vec3(toMob.f_82479_, 0.0, toMob.f_82481_)
                    .m_82541_()
                    .m_82490_(horizontalStrength);

            // When the centre is more than one block above the player's feet, the upward speed is
            // 0.35; otherwise it is 0.25.
            double yBoost = toMob.f_82480_ > 1.0
                    ? VERTICAL_BOOST + 0.10
                    : VERTICAL_BOOST;

            // The horizontal motion is replaced outright, but the vertical part keeps the player's
            // current upward speed when that is already larger than the boost.
            player.m_20334_(
                    horizontal.f_82479_,
                    Math.max(player.m_20184_().f_82480_, yBoost),
                    horizontal.f_82481_
            );

            player.f_19864_ = true;
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // The duration > 0 test stops a zero duration, which is also a multiple of 160, from
        // causing a pull.
        return duration > 0 && duration % PULL_INTERVAL_TICKS == 0;
    }
}
