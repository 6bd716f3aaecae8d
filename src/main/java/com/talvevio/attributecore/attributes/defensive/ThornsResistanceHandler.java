/*
 * Reduces THORNS-type damage, such as the hits ThornsHandler reflects, during the hurt event by
 * multiplying the amount by one minus the victim's thorns-resistance attribute value.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModDamageTypes;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class ThornsResistanceHandler {

    private ThornsResistanceHandler() {}

    @SubscribeEvent
    public static void onThornsDamage(LivingHurtEvent event) {
        if (event.isCanceled()) return;

        float damage = event.getAmount();
        if (damage <= 0.0F) return;

        DamageSource source = event.getSource();

        // Solo thorns diretti
        if (!source.m_276093_(ModDamageTypes.THORNS)) return;

        LivingEntity victim = event.getEntity();

        AttributeInstance inst = victim.m_21051_(AttributeInit.THORNS_RESISTANCE.get());
        if (inst == null) return;

        // Negative attribute values count as no resistance, and a missing attribute leaves the
        // amount unchanged.
        double resistance = Math.max(0.0D, inst.m_22135_());
        if (resistance <= 0.0D) return;

        // Reduction: 1 - resistance (75% riduce a ~25%)
        float multiplier = 1.0F - (float) resistance;

        // For example, 4.0 thorns damage against a resistance of 0.25 becomes 4.0 × 0.75 = 3.0.
        event.setAmount(damage * multiplier);
    }
}
