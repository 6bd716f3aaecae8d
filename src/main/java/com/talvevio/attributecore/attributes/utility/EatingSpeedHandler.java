/*
 * Shortens the use time of items for which m_41472_() is true, using the user's EATING_SPEED
 * attribute. On use start, the duration is divided by 1 + bonus, kept at one tick or more, and
 * written back only when it shrinks.
 */
package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Aumenta a velocidade de comer itens comestíveis com base no atributo EATING_SPEED.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class EatingSpeedHandler {

    @SubscribeEvent
    public static void onItemUseStart(LivingEntityUseItemEvent.Start event) {
        LivingEntity entity = event.getEntity();
        ItemStack itemStack = event.getItem();

        // Só para consumíveis realmente ingeríveis.
        if (!itemStack.m_41720_().m_41472_()) return;

        AttributeInstance eatingSpeedAttribute = entity.m_21051_(AttributeInit.EATING_SPEED.get());
        if (eatingSpeedAttribute == null) return;

        double bonus = eatingSpeedAttribute.m_22135_();
        if (bonus <= 0.0) return;

        int originalDuration = event.getDuration();
        // Durations of 0 or 1 are skipped, because the one-tick floor leaves nothing to shorten.
        if (originalDuration <= 1) return;

        int finalDuration = getModifiedDuration(originalDuration, bonus);
        // Skips when rounding returns the original, for example 2 ticks with bonus 0.2 gives 1.67,
        // which rounds back to 2.
        if (finalDuration >= originalDuration) return;

        event.setDuration(finalDuration);
    }

    /**
     * For example, 32 ticks with bonus 0.6 gives 20. With bonus 0.02 it gives 31.37, which rounds
     * to 31.
     */
    private static int getModifiedDuration(int originalDuration, double bonus) {
        long modifiedDuration = Math.round(originalDuration / (1.0 + bonus));
        return (int) Math.max(1, Math.min(Integer.MAX_VALUE, modifiedDuration));
    }
}
