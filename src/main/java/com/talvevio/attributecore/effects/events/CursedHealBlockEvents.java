/*
 * Cancels every heal event for any living entity, player or mob, that has the Cursed effect, so
 * healing that passes through this event is blocked entirely rather than reduced; entities without
 * Cursed heal normally.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CursedHealBlockEvents {

    // Block all incoming healing when Cursed is active
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_21023_(ModEffects.CURSED.get())) {
            event.setCanceled(true);
        }
    }
}
