/*
 * Scales damage to a companion by its owner's TAMED_RESISTANCE attribute on LivingDamageEvent, but
 * only when OwnedCompanionTracker returns a ServerPlayer owner for it.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.util.OwnedCompanionTracker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class TamedResistanceHandler {

    @SubscribeEvent
    public static void onTamedDamaged(LivingDamageEvent event) {
        LivingEntity tamed = event.getEntity();

        ServerPlayer owner = OwnedCompanionTracker.getOwnerPlayer(tamed);
        if (owner == null) {
            return;
        }

        AttributeInstance attribute = owner.m_21051_(AttributeInit.TAMED_RESISTANCE.get());
        if (attribute == null) {
            return;
        }

        // Zero or negative amounts are left alone.
        if (event.getAmount() <= 0.0F) {
            return;
        }

        // The value is clamped to [-1, 1]: 1 cancels the hit, 0.25 leaves 75% of it, and -0.5
        // raises it by half.
        double resistance = Math.max(-1.0D, Math.min(1.0D, attribute.m_22135_()));

        if (resistance >= 1.0D) {
            event.setCanceled(true);
            return;
        }

        double multiplier = Math.max(0.0D, 1.0D - resistance);
        event.setAmount((float) (event.getAmount() * multiplier));
    }
}
