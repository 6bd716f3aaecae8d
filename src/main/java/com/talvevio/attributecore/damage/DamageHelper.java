/*
 * Applies damage to a living target while handling two of its fields, f_20916_ and f_20917_.
 * applyDamage sets both fields to zero before m_6469_ and restores them if the hit fails.
 * applyDamageNoKnockback wraps applyDamage and puts back the target's earlier movement vector
 * after a successful hit.
 */
package com.talvevio.attributecore.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageHelper {
    public static boolean applyDamage(LivingEntity target, float damage, Entity directEntity, Entity causingEntity) {
        // A null target, or damage of zero or less, returns false without touching any field.
        if (target == null || damage <= 0f) return false;

        int oldHurtTime = target.f_20916_;
        int oldHurtDuration = target.f_20917_;
        target.f_20916_ = 0;
        target.f_20917_ = 0;

        // The source is built from the target's own level, with directEntity and causingEntity
        // passed through unchanged.
        DamageSource source = target.m_9236_().m_269111_().m_269104_(directEntity, causingEntity);
        boolean result = target.m_6469_(source, damage);

        // The saved values come back only on a failed hit; on success the fields keep whatever
        // m_6469_ left in them.
        if (!result) {
            target.f_20916_ = oldHurtTime;
            target.f_20917_ = oldHurtDuration;
        }
        return result;
    }

    // “无击退”伤害：伤害成功后还原原有速度，并标记需要同步速度
    public static boolean applyDamageNoKnockback(LivingEntity target, float damage, Entity directEntity, Entity causingEntity) {
        // The vector is captured before the hit. A failed hit leaves the target's motion as
        // m_6469_ left it.
        Vec3 oldDelta = target.m_20184_();
        boolean result = applyDamage(target, damage, directEntity, causingEntity);
        if (result) {
            target.m_20256_(oldDelta);
            target.f_19864_ = true;
        }
        return result;
    }
}
