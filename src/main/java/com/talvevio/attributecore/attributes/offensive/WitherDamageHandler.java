/*
 * Raises wither damage using the WITHER_DAMAGE and WITHER_PERCENT attributes of the attacker.
 * applyWither stores an attacker in the target's persistent data before it applies the effect. It
 * keeps only the attacker with the highest computed power. onLivingHurt takes the attacker from
 * the damage source first and falls back to that stored UUID. onLivingTick removes both stored
 * keys whenever m_21023_(MobEffects.f_19615_) is false, so the record lasts only while that check
 * holds. The same formula, flat bonus first and then percent, both ranks attackers and scales the
 * hit.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Aumenta o dano de Wither com base nos atributos do agressor; guarda o agressor mais forte no alvo
 * para quando o dano não tiver origem direta.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public final class WitherDamageHandler {

    /**
     * These keys in the target's persistent data hold the chosen attacker's UUID and the power it
     * scored. They are written together and removed together.
     */
    private static final String WITHER_ATTACKER_TAG = "attributecore.wither_attacker";
    private static final String WITHER_POWER_TAG = "attributecore.wither_power";

    private WitherDamageHandler() {
    }

    /**
     * The attacker is registered before m_7292_(effect) runs. Both steps are skipped when
     * m_9236_().f_46443_ is true.
     */
    public static void applyWither(LivingEntity target, LivingEntity attacker, MobEffectInstance effect, double baseDamage) {
        if (target.m_9236_().f_46443_) {
            return;
        }

        registerStrongestAttacker(target, attacker, baseDamage);
        target.m_7292_(effect);
    }

    /**
     * HIGH priority runs this before NORMAL-priority listeners of the same event, so those
     * listeners see the raised amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) {
            return;
        }

        // Zero or negative hits are left as they are, so the flat bonus never turns a zero hit
        // into damage.
        if (event.getAmount() <= 0.0F) {
            return;
        }

        DamageSource source = event.getSource();
        if (!isWitherDamage(source)) {
            return;
        }

        // The source's entities are tried first. The stored record is used only when neither
        // source entity is living or owned by a living projectile owner.
        LivingEntity attacker = getAttacker(source);
        if (attacker == null) {
            attacker = getStoredAttacker(event.getEntity());
        }

        if (attacker == null) {
            return;
        }

        // A missing attribute instance counts as 0, so an attacker without these attributes leaves
        // the amount unchanged.
        double witherDamage = getAttributeValue(attacker, AttributeInit.WITHER_DAMAGE.get());
        double witherPercent = getAttributeValue(attacker, AttributeInit.WITHER_PERCENT.get());

        // The flat bonus is added before the percent multiplies. For example, amount 4 with
        // WITHER_DAMAGE 2 and WITHER_PERCENT 0.5 gives (4 + 2) * 1.5 = 9. A negative product is
        // clamped to 0 below.
        float damage = event.getAmount();
        damage += (float) witherDamage;
        damage *= 1.0F + (float) witherPercent;

        event.setAmount(Math.max(0.0F, damage));
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        // This check runs on every tick, so the stored attacker is dropped as soon as the check
        // fails. The next applyWither then starts from an empty record.
        if (!entity.m_21023_(MobEffects.f_19615_)) {
            clearStoredAttacker(entity);
        }
    }

    /**
     * A new attacker replaces the record only when its power is strictly greater, so a tie keeps
     * the earlier attacker. Null attackers and self-application are ignored.
     */
    private static void registerStrongestAttacker(LivingEntity target, LivingEntity attacker, double baseDamage) {
        if (attacker == null || attacker == target) {
            return;
        }

        // For example, base 1, flat 3 and percent 1.0 give (1 + 3) * 2 = 8. A later attacker
        // scoring 8 or less leaves the record as it is.
        double newPower = calculateWitherPower(attacker, baseDamage);
        CompoundTag data = target.getPersistentData();

        if (data.m_128441_(WITHER_POWER_TAG)) {
            double storedPower = data.m_128459_(WITHER_POWER_TAG);
            if (newPower <= storedPower) {
                return;
            }
        }

        data.m_128362_(WITHER_ATTACKER_TAG, attacker.m_20148_());
        data.m_128347_(WITHER_POWER_TAG, newPower);
    }

    private static double calculateWitherPower(LivingEntity attacker, double baseDamage) {
        double witherDamage = getAttributeValue(attacker, AttributeInit.WITHER_DAMAGE.get());
        double witherPercent = getAttributeValue(attacker, AttributeInit.WITHER_PERCENT.get());
        return (baseDamage + witherDamage) * (1.0 + witherPercent);
    }

    /**
     * Returns null in three cases: no UUID is stored, the level is not a ServerLevel, or m_8791_
     * yields no living entity for that UUID. onLivingHurt then leaves the damage unchanged.
     */
    private static LivingEntity getStoredAttacker(LivingEntity target) {
        CompoundTag data = target.getPersistentData();
        if (!data.m_128403_(WITHER_ATTACKER_TAG)) {
            return null;
        }

        UUID attackerId = data.m_128342_(WITHER_ATTACKER_TAG);
        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            var entity = serverLevel.m_8791_(attackerId);
            if (entity instanceof LivingEntity attacker) {
                return attacker;
            }
        }

        return null;
    }

    private static void clearStoredAttacker(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        data.m_128473_(WITHER_ATTACKER_TAG);
        data.m_128473_(WITHER_POWER_TAG);
    }

    /**
     * Checks run in order: the m_7639_ entity if it is living, else its owner if it is a
     * projectile, then the same two checks on m_7640_. The first living entity found is returned,
     * otherwise null.
     */
    private static LivingEntity getAttacker(DamageSource source) {
        Entity sourceEntity = source.m_7639_();
        if (sourceEntity instanceof LivingEntity livingSource) {
            return livingSource;
        }
        if (sourceEntity instanceof Projectile sourceProjectile && sourceProjectile.m_19749_() instanceof LivingEntity projectileOwner) {
            return projectileOwner;
        }

        Entity directEntity = source.m_7640_();
        if (directEntity instanceof LivingEntity livingDirect) {
            return livingDirect;
        }
        if (directEntity instanceof Projectile directProjectile && directProjectile.m_19749_() instanceof LivingEntity directProjectileOwner) {
            return directProjectileOwner;
        }

        return null;
    }

    /**
     * Only these two damage types count, so any other source passes through onLivingHurt
     * unchanged.
     */
    private static boolean isWitherDamage(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268493_) || source.m_276093_(DamageTypes.f_268641_);
    }

    private static double getAttributeValue(LivingEntity entity, Attribute attribute) {
        AttributeInstance instance = entity.m_21051_(attribute);
        return instance != null ? instance.m_22135_() : 0.0;
    }
}
