/*
 * Shortens HARMFUL effects as they are added to an entity, using that entity's CURSE_RESISTANCE
 * attribute. The new duration is written straight into the incoming instance through the mixin
 * accessor.
 */
package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.mixin.MobEffectInstanceAccessor;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class CurseResistanceHandler {

    @SubscribeEvent
    public static void onEffectAdded(MobEffectEvent.Added event) {
        LivingEntity entity = event.getEntity();
        MobEffectInstance effect = event.getEffectInstance();

        if (entity.m_9236_().m_5776_()) return;
        if (effect == null) return;
        if (effect.m_19544_().m_19483_() != MobEffectCategory.HARMFUL) return;

        AttributeInstance curseResistance = entity.m_21051_(AttributeInit.CURSE_RESISTANCE.get());
        if (curseResistance == null) return;

        double resistance = curseResistance.m_22135_();
        if (resistance <= 0.0) return;

        int originalDuration = effect.m_19557_();
        // Negative durations are skipped and never scaled.
        if (originalDuration < 0) return;

        // Resistance is the fraction taken off, so 200 ticks with resistance 0.25 gives 150. Any
        // resistance of 1 or more gives 0, because the clamp stops the value from going negative.
        long reducedDuration = Math.round(originalDuration * (1.0 - resistance));
        int finalDuration = (int) Math.max(0, reducedDuration);

        // Skips when rounding leaves the duration unchanged, for example 1 tick with resistance
        // 0.4 gives 0.6, which rounds to 1.
        if (finalDuration >= originalDuration) return;

        // update() only lengthens an effect, so the shorter duration is set on the incoming effect.
        ((MobEffectInstanceAccessor) effect).attributecore$setDuration(finalDuration);
    }
}
