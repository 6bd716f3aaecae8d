/*
 * Server-side aim marking for players who have PIERCING_GAZE. At the end of their tick, every
 * second tick (staggered per player), a ray is cast up to 24 blocks from the eye along the look
 * direction. If it hits a living entity, that entity gets GAZE_MARKED and glowing for 60 ticks. No
 * state is kept between ticks: whether to reapply an effect depends only on how long the effects
 * already on the target have left, and the particle burst depends on whether GAZE_MARKED was
 * missing beforehand. The logout, clone and server-stop handlers do nothing.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side aim-marking.
 *
 * Logic:
 * - If the player has PIERCING_GAZE, raycast along their look vector
 * - If it hits a LivingEntity, apply:
 *   - ModEffects.GAZE_MARKED (marker effect)
 *   - MobEffects.GLOWING (visible so you can see it's tagged)
 */
@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PiercingGazeEvents {

    /**
     * A value of 2 means each player is checked on every other game tick.
     */
    private static final int CHECK_INTERVAL_TICKS = 2;
    private static final int MARK_DURATION_TICKS = 60; // 3s
    /**
     * Effects are reapplied once 40 or fewer ticks remain. Under a steady gaze the mark goes back
     * to 60 ticks about every 20 ticks, and after the gaze moves away it lasts up to 60 more
     * ticks.
     */
    private static final int REFRESH_THRESHOLD_TICKS = 40; // refresh when <=2s remaining
    private static final double LOOK_RANGE = 24.0;
    /**
     * The search box is grown by 1 block on each side, so entities whose hitbox sticks out past
     * the swept player box still count as candidates.
     */
    private static final double SEARCH_BOX_INFLATE = 1.0;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires in both START and END phases, so handling only END runs the logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;
        if (!player.m_6084_()) return;
        if (!player.m_21023_(ModEffects.PIERCING_GAZE.get())) return;

        // Throttle for performance.
        long gameTime = player.m_9236_().m_46467_();
        // The entity id offset puts players on alternating ticks. Example: id 7 gives floorMod 1,
        // so gameTime 100 gives 101 % 2 = 1 (skip) and gameTime 101 gives 102 % 2 = 0 (run).
        // floorMod keeps the offset non-negative even for a negative id.
        if (((gameTime + Math.floorMod(player.m_19879_(), CHECK_INTERVAL_TICKS)) % CHECK_INTERVAL_TICKS) != 0L) return;

        LivingEntity target = getLookedAtLivingEntity(player, LOOK_RANGE);
        if (target == null || !target.m_6084_() || target == player) return;

        applyOrRefreshMark(player, target);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // No state kept.
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // No state kept.
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // No state kept.
    }

    /**
     * Each effect is removed before it is added again, so the new 60-tick instance goes on as
     * built and is not merged with the one already there.
     */
    private static void applyOrRefreshMark(ServerPlayer applier, LivingEntity target) {
        // GAZE_MARKED: refresh periodically (keeps the marker alive while the player stays locked onto the target).
        MobEffectInstance existing = target.m_21124_(ModEffects.GAZE_MARKED.get());
        boolean wasMarked = existing != null;
        // Example: 50 ticks left means no refresh; 40 ticks left means it is replaced with 60.
        boolean needsRefresh = existing == null || existing.m_19557_() <= REFRESH_THRESHOLD_TICKS;
        if (needsRefresh) {
            target.m_21195_(ModEffects.GAZE_MARKED.get());
            // Arguments are duration 60, amplifier 0, not ambient, particles shown and icon shown.
            target.m_7292_(new MobEffectInstance(
                    ModEffects.GAZE_MARKED.get(),
                    MARK_DURATION_TICKS,
                    0,
                    false,
                    true,
                    true
            ));
        }

        // Glowing marker
        MobEffectInstance existingGlow = target.m_21124_(MobEffects.f_19619_);
        // Glowing is checked on its own. A glow from another source with more than 40 ticks left
        // is kept; a shorter one is replaced by a 60-tick glow with its particles hidden.
        boolean needsGlowRefresh = existingGlow == null || existingGlow.m_19557_() <= REFRESH_THRESHOLD_TICKS;
        if (needsGlowRefresh) {
            target.m_21195_(MobEffects.f_19619_);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, MARK_DURATION_TICKS, 0, false, false, true));
        }

        // Minor feedback on first application: a small particle burst.
        // (Avoid spamming particles while the gaze stays on the target.)
        if (!wasMarked && applier.m_9236_() instanceof ServerLevel level) {
            // Eight particles appear at the target's mid-height, spread 0.3/0.5/0.3, speed 0.05.
            // wasMarked was read before the refresh, so renewing an existing mark does not repeat
            // them.
            level.m_8767_(
                    ParticleTypes.f_123771_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_(),
                    8,
                    0.3,
                    0.5,
                    0.3,
                    0.05
            );
        }
    }

    /**
     * Only entities are tested here, with no block raycast, so the result comes purely from entity
     * boxes along the segment and the filter below.
     */
    private static LivingEntity getLookedAtLivingEntity(ServerPlayer player, double range) {
        // Build a ray from the player's eye along their look vector.
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0f);
        // The end point is the eye position plus the look vector scaled by range, which is 24
        // blocks ahead for LOOK_RANGE.
        Vec3 end = eyePos.m_82549_(lookVec.m_82490_(range));

        // The player box is stretched along the look vector and then inflated, so it covers the
        // whole ray before the per-entity checks.
        AABB searchBox = player.m_20191_()
                .m_82369_(lookVec.m_82490_(range))
                .m_82400_(SEARCH_BOX_INFLATE);

        // The last argument is the squared maximum distance (24 × 24 = 576), matching the
        // squared-distance comparison this helper uses.
        EntityHitResult hit = ProjectileUtil.m_37287_(
                player,
                eyePos,
                end,
                searchBox,
                entity -> entity instanceof LivingEntity living
                        && living.m_6084_()
                        && entity != player
                        && !entity.m_5833_(),
                range * range
        );

        if (hit == null) return null;
        // The hit entity is cast back to LivingEntity; any other type gives null.
        return hit.m_82443_() instanceof LivingEntity living ? living : null;
    }
}
