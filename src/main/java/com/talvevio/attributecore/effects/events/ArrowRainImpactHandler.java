package com.talvevio.attributecore.effects.events;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Disables invulnerability frames on living entities hit by the arrow rain.
 * This allows multiple arrows (from the volley) to hit the same entity.
 * Arrows that hit their owner, or a player when shot by a player, are cancelled
 * and removed; arrows that hit anything other than a living entity are removed.
 */
@Mod.EventBusSubscriber
public class ArrowRainImpactHandler {

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof Arrow arrow)) return;
        if (!arrow.m_19880_().contains(ArrowRainShootHandler.ARROW_RAIN_TAG)) return;
        // Only the server side acts, so cancelling and removal happen once and clients fall
        // through untouched.
        if (!(arrow.m_9236_() instanceof ServerLevel)) return;

        Entity owner = arrow.m_19749_();
        HitResult hitResult = event.getRayTraceResult();

        // If the hit result is an entity, check if it's the owner or, for a player owner, another player.
        if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
            EntityHitResult entityHitResult = (EntityHitResult) hitResult;
            Entity hitEntity = entityHitResult.m_82443_();

            // Don't hit the owner.
            if (hitEntity == owner) {
                event.setCanceled(true);
                arrow.m_142687_(Entity.RemovalReason.KILLED); // remove without proc
                return;
            }

            // Don't hit other players when shot by a player.
            if (hitEntity instanceof Player && owner instanceof Player) {
                // Cancelling alone would let the arrow pass through and keep flying, so it is also
                // removed.
                event.setCanceled(true);
                arrow.m_142687_(Entity.RemovalReason.KILLED);
                return;
            }
        }

        // --- Handle single-target hits ---
        if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
            EntityHitResult entityHitResult = (EntityHitResult) hitResult;
            Entity hitEntity = entityHitResult.m_82443_();

            // Disable invulnerability frames to allow multiple hits in one volley.
            if (hitEntity instanceof LivingEntity target) {
                // Reset to 0 on every rain hit so the next arrow of the same volley can also deal
                // damage. The event is left uncancelled, so this arrow's normal impact still runs.
                target.f_19802_ = 0;
                return;
            }
        }

        // Blocks and non-living entities consume the arrow.
        arrow.m_142687_(Entity.RemovalReason.KILLED);
    }
}
