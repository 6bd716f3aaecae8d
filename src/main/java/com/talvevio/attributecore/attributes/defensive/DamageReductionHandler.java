/*
 * Scales every positive, uncancelled hurt amount by (1 - reduction), where reduction is the
 * target's damage reduction attribute. For example, 10 damage with reduction 0.25 becomes 7.5.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AttributeCore.MODID)
public final class DamageReductionHandler {

    private DamageReductionHandler() {
    }

    /**
     * LOWEST priority runs this after the HIGH, NORMAL and LOW hurt listeners in this package, so
     * it scales the amount those have already changed.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {

        if (event.isCanceled()) {
            return;
        }

        LivingEntity target = event.getEntity();
        float incomingDamage = event.getAmount();

        if (incomingDamage <= 0.0f) {
            return;
        }

        double reduction = getDamageReduction(target);

        if (reduction <= 0.0) {
            return;
        }

        double effectiveReduction = Math.max(0.0, reduction);
        float finalDamage = (float) (incomingDamage * (1.0 - effectiveReduction));

        // A reduction above 1 makes finalDamage negative, and this clamp turns that into zero
        // damage.
        event.setAmount(Math.max(0.0f, finalDamage));
    }

    private static double getDamageReduction(LivingEntity entity) {

        AttributeInstance instance = entity.m_21051_(AttributeInit.DAMAGE_REDUCTION.get());

        if (instance == null) {
            return 0.0;
        }

        return instance.m_22135_();
    }
}
