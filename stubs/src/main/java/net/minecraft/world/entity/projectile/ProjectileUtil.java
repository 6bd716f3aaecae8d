// Stand-in for Minecraft's ProjectileUtil: the nearest entity a segment passes through.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** getEntityHitResult */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        double best = maxDistSqr;
        EntityHitResult result = null;
        for (Entity entity : shooter.m_9236_().m_6443_(Entity.class, box, filter)) {
            if (entity == shooter) continue;
            // Pads every box by 0.3, unlike Minecraft's method of this signature, which pads by
            // each entity's pick radius.
            Vec3 at = entity.m_20191_().m_82400_(0.3).clip(start, end);
            if (at == null) continue;
            Vec3 d = at.m_82549_(start.m_82490_(-1.0));
            double distSqr = d.m_82556_();
            if (distSqr < best) {
                best = distSqr;
                result = new EntityHitResult(entity, at);
            }
        }
        return result;
    }
}
