/*
 * Keeps two vanilla effects off a server player while the matching resistance effect is active, by
 * setting the Applicable check's result to DENY; other entities and other effects keep the default
 * result.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class EffectImmunityEvents {

    @SubscribeEvent
    public static void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        // Only server players are covered, so a mob that has a resistance effect still receives
        // the effect.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        MobEffectInstance instance = event.getEffectInstance();
        if (instance == null) return;

        if (instance.m_19544_() == MobEffects.f_19615_
                && player.m_21023_(ModEffects.WITHER_RESISTANCE.get())) {
            event.setResult(Event.Result.DENY);
            // The return ends the handler, since the poison check cannot match an effect that
            // already matched here.
            return;
        }

        // Poison Resistance: immune to poison
        if (instance.m_19544_() == MobEffects.f_19614_
                && player.m_21023_(ModEffects.POISON_RESISTANCE.get())) {
            event.setResult(Event.Result.DENY);
        }
    }
}
