/*
 * Scales positive, uncancelled melee damage by (1 - reduction), using the target's melee damage
 * reduction attribute. Damage counts as melee only when the source entity and the direct entity
 * are both present, neither is a projectile, and they are the same object. It runs at default
 * priority, after evasion. For example, 6 damage with reduction 0.5 becomes 3.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AttributeCore.MODID)
public final class MeleeDamageReductionHandler {

    private MeleeDamageReductionHandler() {
    }

    @SubscribeEvent
    public static void onMeleeDamageReceived(LivingHurtEvent event) {

        if (event.isCanceled()) {
            return;
        }

        float incomingDamage = event.getAmount();
        if (incomingDamage <= 0.0f) {
            return;
        }

        Entity attacker = event.getSource().m_7639_();
        Entity directEntity = event.getSource().m_7640_();

        // Environmental damage with no entity and any indirect hit both stop here.
        if (isMeleeDamage(attacker, directEntity) == false) {
            return;
        }

        LivingEntity target = event.getEntity();

        AttributeInstance instance = target.m_21051_(AttributeInit.MELEE_DAMAGE_REDUCTION.get());
        if (instance == null) {
            return;
        }

        double reduction = instance.m_22135_();
        // Zero or negative reduction leaves the amount as it is.
        if (reduction <= 0.0) {
            return;
        }

        float damageMultiplier = 1.0f - (float) reduction;

        event.setAmount(incomingDamage * damageMultiplier);
    }

    private static boolean isMeleeDamage(Entity attacker, Entity directEntity) {

        // Both entities must exist, so damage with only one entity on the source never counts as
        // melee.
        if (attacker == null || directEntity == null) {
            return false;
        }

        // Checking both entities excludes a projectile whether it shows up as the source entity or
        // as the direct entity.
        if (attacker instanceof Projectile || directEntity instanceof Projectile) {
            return false;
        }

        // This is an identity check, so a hit whose direct entity differs from the source entity,
        // such as a summoned or thrown entity, does not count as melee.
        return directEntity == attacker;
    }
}
