/*
 * Multiplies damage in LivingHurtEvent by one plus the attacker's physical damage percent
 * attribute. It applies when the source is none of the five types isMagicDamage lists and comes
 * from a living entity or from a projectile a living entity owns. isPhysicalDamage decides whether
 * to act, and resolveAttacker finds whose attribute is read. Both test the source entity before
 * the direct projectile, so they agree on the attacker. At HIGH priority it runs before
 * normal-priority listeners, which then see the scaled amount.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Physical Damage percent: Increases non-magic damage caused by a living entity or a projectile it owns.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public final class PhysicalDamagePercentHandler {

    private PhysicalDamagePercentHandler() {}

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPhysicalDamage(LivingHurtEvent event) {
        // Check if event is canceled first
        if (event.isCanceled()) return;
        
        // Check if damage was actually dealt (prevents false procs)
        if (event.getAmount() <= 0.0f) return;

        DamageSource source = event.getSource();
        if (!isPhysicalDamage(source)) {
            return;
        }

        // Not null here once isPhysicalDamage passed, since both methods apply the same two tests;
        // the check matters only if they diverge.
        LivingEntity attacker = resolveAttacker(source);
        if (attacker == null) {
            return;
        }

        AttributeInstance instance = attacker.m_21051_(AttributeInit.PHYSICAL_DAMAGE_PERCENT.get());
        if (instance == null) {
            return;
        }

        double percentBonus = instance.m_22135_();
        if (percentBonus == 0.0) {
            return;
        }

        // Clamped at zero. A bonus of 0.5 turns 6 into 9, while -2 gives 1 + (-2) = -1, clamped to
        // 0.
        float multiplier = Math.max(0.0f, 1.0f + (float) percentBonus);
        event.setAmount(event.getAmount() * multiplier);
    }

    private static boolean isPhysicalDamage(DamageSource source) {
        if (isMagicDamage(source)) {
            return false;
        }

        Entity sourceEntity = source.m_7639_();
        Entity directEntity = source.m_7640_();

        // A living source entity qualifies even when the direct entity is its projectile. The
        // owner test below only runs for a source entity that is not living.
        if (sourceEntity instanceof LivingEntity) {
            return true;
        }

        return directEntity instanceof Projectile projectile
            && projectile.m_19749_() instanceof LivingEntity;
    }

    private static LivingEntity resolveAttacker(DamageSource source) {
        Entity sourceEntity = source.m_7639_();
        if (sourceEntity instanceof LivingEntity livingEntity) {
            return livingEntity;
        }

        Entity directEntity = source.m_7640_();
        if (directEntity instanceof Projectile projectile
            && projectile.m_19749_() instanceof LivingEntity projectileOwner) {
            return projectileOwner;
        }

        return null;
    }

    /**
     * The same five types MagicDamagePercentHandler checks, so a hit matching any of them never
     * gets the physical bonus.
     */
    private static boolean isMagicDamage(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268515_)
            || source.m_276093_(DamageTypes.f_268530_)
            || source.m_276093_(DamageTypes.f_268482_)
            || source.m_276093_(DamageTypes.f_268493_)
            || source.m_276093_(DamageTypes.f_268641_);
    }
}
