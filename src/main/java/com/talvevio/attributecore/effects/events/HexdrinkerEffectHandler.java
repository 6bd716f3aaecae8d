/*
 * Removes the Hexdrinker modifier from the entity's melee damage percent attribute on two paths:
 * explicit removal, matched by the effect itself, and natural expiry, matched through the effect
 * instance. Both paths call removeModifier, which removes the modifier by the UUID that
 * HexdrinkerEffect supplies.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.effects.beneficial.HexdrinkerEffect;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Removes Hexdrinker's melee damage modifier immediately when the effect ends or is otherwise removed.
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HexdrinkerEffectHandler {

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        if (event.getEffect() != ModEffects.HEXDRINKER.get()) {
            return;
        }

        removeModifier(event.getEntity());
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        // The expired event may carry no instance, so null is checked before its effect is read.
        if (event.getEffectInstance() == null
                || event.getEffectInstance().m_19544_() != ModEffects.HEXDRINKER.get()) {
            return;
        }

        removeModifier(event.getEntity());
    }

    private static void removeModifier(LivingEntity entity) {
        AttributeInstance attribute = entity.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        // Entities without this attribute have nothing to remove, so the method returns.
        if (attribute == null) {
            return;
        }

        attribute.m_22120_(HexdrinkerEffect.getModifierUuid());
    }
}
