/*
 * Makes a mob drop its player target when the player's stealth attribute shrinks the mob's
 * tracking range below their current distance. The check runs on every living tick, so a mob that
 * reacquires the player loses the target again while the player stays outside the reduced range.
 */
package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StealthDetectionEvents {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Mob mob)) return;

        LivingEntity target = mob.m_5448_();
        if (!(target instanceof ServerPlayer player)) return;

        double stealthValue = player.m_21051_(AttributeInit.STEALTH.get()) != null
                ? player.m_21051_(AttributeInit.STEALTH.get()).m_22135_()
                : 0.0;

        double baseRange = mob.m_21051_(Attributes.f_22277_) != null
                ? mob.m_21051_(Attributes.f_22277_).m_22135_()
                : 32.0;

        double distance = mob.m_20270_(player);

        // Stealth shortens the distance at which the mob keeps tracking the player
        if (distance > baseRange - stealthValue) {
            mob.m_6710_(null);
        }
    }
}
