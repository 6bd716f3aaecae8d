/*
 * Scales positive, uncancelled damage by (1 - resistance) when the damage source carries the
 * DamageTypeTags tag checked below, using the target's explosive resistance attribute. LOW
 * priority places it after the NORMAL listeners and before the LOWEST damage reduction handler.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AttributeCore.MODID)
public final class ExplosiveResistanceHandler {

    private ExplosiveResistanceHandler() {
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {

        if (event.isCanceled()) {
            return;
        }

        float incomingDamage = event.getAmount();

        if (incomingDamage <= 0.0f) {
            return;
        }

        DamageSource source = event.getSource();

        // Only affect explosive damage
        if (source.m_269533_(DamageTypeTags.f_268415_) == false) {
            return;
        }

        LivingEntity target = event.getEntity();

        AttributeInstance instance = target.m_21051_(AttributeInit.EXPLOSIVE_RESISTANCE.get());

        if (instance == null) {
            return;
        }

        // Negative attribute values are treated as zero and return below without changing the
        // amount.
        double resistance = Math.max(0.0, instance.m_22135_());

        if (resistance <= 0.0) {
            return;
        }

        // For example, 8 damage with resistance 0.5 gives a multiplier of 0.5 and 4 damage.
        float damageMultiplier = 1.0f - (float) resistance;

        // A resistance above 1 gives a negative multiplier, and this clamp turns the result into
        // zero damage.
        event.setAmount(Math.max(0.0f, incomingDamage * damageMultiplier));
    }
}
