/*
 * Removes THORNS_POWER's MELEE_DAMAGE_PERCENT modifier from an entity when the effect is removed
 * or expires. Both events lead to removeModifier, which removes by the UUID that ThornsPowerEffect
 * exposes.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.effects.beneficial.ThornsPowerEffect;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Jakmile efekt Thorns Power skonci, ihned odebere svuj modifikator MELEE_DAMAGE_PERCENT.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ThornsPowerEffectHandler {

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        // The Remove event carries the effect directly, so it is compared without an instance.
        if (event.getEffect() != ModEffects.THORNS_POWER.get()) return;
        removeModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        // The Expired event's instance can be null and is checked before its effect is read.
        if (event.getEffectInstance() == null) return;
        if (event.getEffectInstance().m_19544_() != ModEffects.THORNS_POWER.get()) return;
        removeModifier(event.getEntity());
    }

    private static void removeModifier(LivingEntity entity) {
        var attribute = entity.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        // Entities that don't have the attribute are skipped.
        if (attribute == null) return;

        attribute.m_22120_(ThornsPowerEffect.getModifierUuid());
    }
}
