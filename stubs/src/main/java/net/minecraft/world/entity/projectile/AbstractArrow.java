// Stand-in for Minecraft's AbstractArrow: flies each tick under gravity; the first entity in its path raises Forge's ProjectileImpactEvent, then takes its damage.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/**
 * Each tick tests only the block at the new position, unlike Minecraft, which traces the whole
 * step against block shapes.
 */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    /** pickup */
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean critArrow;
    private int knockback;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** setBaseDamage */
    public void m_36781_(double damage) {
        baseDamage = damage;
    }

    /** getBaseDamage */
    public double m_36789_() {
        return baseDamage;
    }

    /** setCritArrow */
    public void m_36762_(boolean crit) {
        critArrow = crit;
    }

    /** setKnockback */
    public void m_36735_(int value) {
        knockback = value;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround || m_9236_().m_5776_()) return;
        Vec3 start = m_20182_();
        Vec3 end = start.m_82549_(m_20184_());
        EntityHitResult hit = ProjectileUtil.m_37287_(this, start, end, m_20191_().m_82369_(m_20184_()).m_82400_(1.0),
                e -> !e.m_5833_() && e.m_6084_() && e != m_19749_() && e instanceof LivingEntity, Double.MAX_VALUE);
        if (hit != null && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            onHitEntity(hit);
            if (m_213877_()) return;
        }
        m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);
        if (m_9236_().m_8055_(BlockPos.containing(end)).isSolid()) {
            inGround = true;
            m_20256_(Vec3.f_82478_);
            return;
        }
        Vec3 motion = m_20184_().m_82490_(0.99);
        m_20334_(motion.f_82479_, motion.f_82480_ - 0.05, motion.f_82481_);
    }

    /** onHitEntity: speed times base damage, more for a critical arrow; a hit arrow is discarded, a refused one bounces. */
    protected void onHitEntity(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        double speed = m_20184_().m_82553_();
        int damage = (int) Math.ceil(Math.min(Math.max(speed * baseDamage, 0.0), Integer.MAX_VALUE));
        if (critArrow) damage = (int) Math.min((long) m_217043_().m_188503_(damage / 2 + 2) + damage, Integer.MAX_VALUE);
        Entity owner = m_19749_();
        if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) {
            if (knockback > 0) {
                Vec3 push = m_20184_().m_82541_().m_82490_(knockback * 0.6);
                // Replaces the target's motion, unlike Minecraft, which adds a level push to it;
                // here x and z also shrink as the arrow dips.
                target.m_20334_(push.f_82479_, 0.1, push.f_82481_);
            }
            m_146870_();
        } else {
            m_20256_(m_20184_().m_82490_(-0.1));
        }
    }
}
