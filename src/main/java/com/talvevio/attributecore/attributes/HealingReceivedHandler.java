package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Healing Received:
 * Multiplies the amount of healing a LivingEntity receives.
 *
 * Final amount = original * (1 + ATTR)
 */
public class HealingReceivedHandler {

    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity living = event.getEntity();

        AttributeInstance healAttrib = living.m_21051_(AttributeInit.INCOMING_HEALING.get());
        if (healAttrib == null) return;

        // The value is a fraction added to 1. For example, 0.5 turns 4 HP into 6 and -0.25 turns 4
        // into 3.
        double bonus = healAttrib.m_22135_(); // 0.00 == no bonus
        if (bonus == 0.0D) return;            // no-bonus fast exit

        // Base healing amount
        float original = event.getAmount();
        // Non-positive heals pass through unchanged.
        if (original <= 0.0f) return; // no heal or negative (should not normally occur)

        float modified = (float) (original * (1.0D + bonus));
        // A bonus at or below -1 would make healing zero or negative, so it is floored at 0.
        if (modified < 0) modified = 0; // if some fringe (negative bonus) reduces healing below 0

        if (modified == original) return; // avoid unnecessary event write

        event.setAmount(modified);
    }
}
