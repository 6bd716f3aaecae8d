/*
 * Scales positive, uncancelled damage by (1 - reduction) when the source's type is one of five
 * DamageTypes keys, using the target's magic damage reduction attribute. It runs at default
 * priority, after evasion and before the LOW and LOWEST reduction listeners. For example, 10
 * damage with reduction 0.3 becomes 7.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AttributeCore.MODID)
public final class MagicDamageReductionHandler {

    private MagicDamageReductionHandler() {
    }

    @SubscribeEvent
    public static void onMagicDamageReceived(LivingHurtEvent event) {

        if (event.isCanceled()) {
            return;
        }

        float incomingDamage = event.getAmount();
        if (incomingDamage <= 0.0f) {
            return;
        }

        DamageSource source = event.getSource();

        if (isMagicDamage(source) == false) {
            return;
        }

        LivingEntity target = event.getEntity();

        AttributeInstance instance = target.m_21051_(AttributeInit.MAGIC_DAMAGE_REDUCTION.get());
        if (instance == null) {
            return;
        }

        // Negative values are clamped to zero and then return below, so this attribute never
        // increases damage.
        double reduction = Math.max(0.0, instance.m_22135_());
        if (reduction <= 0.0) {
            return;
        }

        float damageMultiplier = 1.0f - (float) reduction;

        event.setAmount(incomingDamage * damageMultiplier);
    }

    private static boolean isMagicDamage(DamageSource source) {
        // Each check compares the source's type with one DamageTypes key, and any single match
        // counts.
        return source.m_276093_(DamageTypes.f_268515_)
                || source.m_276093_(DamageTypes.f_268530_)
                || source.m_276093_(DamageTypes.f_268482_)
                || source.m_276093_(DamageTypes.f_268493_)
                || source.m_276093_(DamageTypes.f_268641_);
    }
}
