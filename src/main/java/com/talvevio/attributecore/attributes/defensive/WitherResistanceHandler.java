/*
 * Reduces wither damage during the hurt event by multiplying the amount by one minus the entity's
 * wither-resistance attribute value. It listens at LOW priority, so it runs after NORMAL-priority
 * hurt listeners and scales the amount they leave.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class WitherResistanceHandler {

    private WitherResistanceHandler() {}

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) return;

        float original = event.getAmount();
        if (original <= 0.0F) return;

        DamageSource source = event.getSource();
        if (!isWitherDamage(source)) return;

        LivingEntity entity = event.getEntity();

        AttributeInstance inst = entity.m_21051_(AttributeInit.WITHER_RESISTANCE.get());
        if (inst == null) return;

        double resistance = Math.max(0.0D, inst.m_22135_());
        if (resistance <= 0.0D) return;

        // For example, 6.0 wither damage with a resistance of 0.5 becomes 6.0 × 0.5 = 3.0.
        float multiplier = 1.0F - (float) resistance;
        event.setAmount(original * multiplier);
    }

    /**
     * True when the source matches either of two vanilla damage-type keys; any other source leaves
     * the amount untouched.
     */
    private static boolean isWitherDamage(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268493_)
                || source.m_276093_(DamageTypes.f_268641_);
    }
}
