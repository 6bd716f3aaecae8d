/*
 * Makes mobs drop a player target that is farther away than the mob's follow range minus the
 * player's STEALTH value. onLivingTick runs this check on every fifth tick of each mob, and it
 * clears the target instead of changing any attribute.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StealthDetectionEvents {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Mob mob)) return;

        // Only process every 5 ticks
        if (mob.f_19797_ % 5 != 0) return;

        LivingEntity target = mob.m_5448_();
        if (!(target instanceof ServerPlayer player)) return;

        AttributeInstance stealthAttr = player.m_21051_(AttributeInit.STEALTH.get());
        if (stealthAttr == null) return;

        double stealthValue = stealthAttr.m_22135_();

        // Get mob's effective follow range
        AttributeInstance followRangeAttr = mob.m_21051_(Attributes.f_22277_);
        // A missing follow range attribute falls back to 32.
        double baseRange = followRangeAttr != null ? followRangeAttr.m_22135_() : 32.0;

        // Stealth reduces detection range
        double effectiveRange = baseRange - stealthValue;

        // With this floor, a target within 1 block is kept however high the stealth value is.
        if (effectiveRange < 1.0) effectiveRange = 1.0;

        // Simple distance check - mob loses interest beyond effective range
        if (mob.m_20280_(player) > effectiveRange * effectiveRange) {
            // The distance is compared squared: range 32 with stealth 8 gives 24, so a player
            // beyond 24 blocks (576 squared) is dropped.
            mob.m_6710_(null);
        }
    }
}
