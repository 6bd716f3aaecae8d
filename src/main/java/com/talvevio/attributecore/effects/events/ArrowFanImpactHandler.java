/*
 * Handles server-side impacts of projectiles tagged ARROW_FAN_TAG: every such impact is cancelled
 * and the projectile is discarded with m_146870_, whatever it hits. A hit on the owner, or a hit
 * by one player on another while the server's m_129799_ check is false, ends with no damage. When
 * an arrow hits any other living entity, that entity's hurt resistance is reset and it takes the
 * arrow's m_36789_ value as damage.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.util.EntityUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArrowFanImpactHandler {

    public static final String ARROW_FAN_TAG = "attributecore_arrow_fan";

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        // Untagged projectiles are left to the game's normal impact handling.
        if (!projectile.m_19880_().contains(ARROW_FAN_TAG)) {
            return;
        }

        // On the client side the handler returns here, so damage and removal happen only on the
        // server.
        if (!(projectile.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Entity owner = projectile.m_19749_();
        var hitResult = event.getRayTraceResult();

        if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
            Entity entityHit = ((EntityHitResult) hitResult).m_82443_();
            // An arrow that touches its own shooter is removed without dealing damage.
            if (entityHit == owner) {
                event.setCanceled(true);
                projectile.m_146870_();
                return;
            }
            // No player-vs-player hits when PvP is disabled
            if (entityHit instanceof Player && owner instanceof Player && !serverLevel.m_7654_().m_129799_()) {
                event.setCanceled(true);
                projectile.m_146870_();
                return;
            }

            if (projectile instanceof AbstractArrow arrow && entityHit instanceof LivingEntity living) {
                EntityUtils.resetHurtResistantTime(living);
                // The damage is applied here because the event is cancelled below, which stops the
                // arrow's own hit from running.
                living.m_6469_(
                    living.m_269291_().m_269418_(arrow, owner),
                    (float) arrow.m_36789_()
                );
            }
        }

        // Fan arrows never stick or bounce; they vanish on any impact
        event.setCanceled(true);
        projectile.m_146870_();
    }
}
