/*
 * Shortens the use time of items that use the DRINK animation and for which m_41472_() is false,
 * using the user's CONSUMABLE_USE_SPEED attribute. On use start, the duration is divided by 1 +
 * bonus, kept at one tick or more, and written back only when it shrinks.
 */
package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Aumenta a velocidade de uso de itens bebíveis (não comestíveis) com base no atributo CONSUMABLE_USE_SPEED.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class ConsumableUseSpeedHandler {

    @SubscribeEvent
    public static void onItemUseStart(LivingEntityUseItemEvent.Start event) {
        LivingEntity entity = event.getEntity();
        ItemStack itemStack = event.getItem();

        // Items with m_41472_() true are handled by EatingSpeedHandler, which makes the opposite
        // check, so no item is shortened by both handlers.
        if (itemStack.m_41720_().m_41472_()) return;
        if (itemStack.m_41780_() != UseAnim.DRINK) return;

        AttributeInstance consumableUseSpeedAttribute = entity.m_21051_(AttributeInit.CONSUMABLE_USE_SPEED.get());
        if (consumableUseSpeedAttribute == null) return;

        double bonus = consumableUseSpeedAttribute.m_22135_();
        if (bonus <= 0.0) return;

        int originalDuration = event.getDuration();
        // Durations of 0 or 1 cannot get shorter under the one-tick floor, so they are skipped.
        if (originalDuration <= 1) return;

        int finalDuration = getModifiedDuration(originalDuration, bonus);
        if (finalDuration >= originalDuration) return;

        event.setDuration(finalDuration);
    }

    /**
     * For example, 32 ticks with bonus 1.0 gives 16. With bonus 0.05 it gives 30.48, which rounds
     * to 30. However large the bonus, the result never drops below 1.
     */
    private static int getModifiedDuration(int originalDuration, double bonus) {
        long modifiedDuration = Math.round(originalDuration / (1.0 + bonus));
        return (int) Math.max(1, Math.min(Integer.MAX_VALUE, modifiedDuration));
    }
}
