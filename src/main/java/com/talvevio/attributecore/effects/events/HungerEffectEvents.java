/*
 * At the END phase of each server player tick, applies two food effects to living players. Eternal
 * Satiety lifts food level and saturation to at least 20, and Ravenous Hunger drains both on a
 * fixed tick schedule. Satiety runs first, so with both effects active a drain comes after the
 * refill and is refilled on the next tick.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HungerEffectEvents {
    private static final int RAVENOUS_BASE_INTERVAL = 40;
    private static final int RAVENOUS_BASE_HUNGER_LOSS = 2;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        if (!player.m_6084_()) return;
        if (player.m_7500_() || player.m_5833_()) return;

        FoodData foodData = player.m_36324_();

        handleEternalSatiety(player, foodData);
        handleRavenousHunger(player, foodData);
    }

    private static void handleEternalSatiety(ServerPlayer player, FoodData foodData) {
        if (!player.m_21023_(ModEffects.ETERNAL_SATIETY.get())) return;

        if (foodData.m_38702_() < 20) {
            foodData.m_38705_(20);
        }

        if (foodData.m_38722_() < 20.0f) {
            foodData.m_38717_(20.0f);
        }

        foodData.m_150378_(0.0f);
    }

    // Periodically drains hunger and saturation; higher levels drain more often and more per drain.
    private static void handleRavenousHunger(ServerPlayer player, FoodData foodData) {
        MobEffectInstance effect = player.m_21124_(ModEffects.RAVENOUS_HUNGER.get());
        if (effect == null) return;

        int level = effect.m_19564_() + 1;
        // The level is amplifier + 1, and the interval is 40 / level with a floor of 10: level 1
        // drains every 40 ticks, level 2 every 20, level 3 every 13, and level 4 and up every 10.
        int interval = Math.max(10, RAVENOUS_BASE_INTERVAL / level);

        // The schedule follows the player's tick counter rather than the effect's start, so the
        // first drain can come sooner than one full interval.
        if (player.f_19797_ % interval != 0) return;

        int currentFood = foodData.m_38702_();
        // With food at 0 nothing is drained, saturation included.
        if (currentFood <= 0) return;

        // Example: level 2 takes 4 food, so 7 becomes 3, then takes 2 saturation, with a floor of
        // 0.
        int hungerLoss = RAVENOUS_BASE_HUNGER_LOSS * level;
        int newFood = Math.max(0, currentFood - hungerLoss);

        foodData.m_38705_(newFood);

        if (foodData.m_38722_() > 0.0f) {
            float newSaturation = Math.max(0.0f, foodData.m_38722_() - (1.0f * level));
            foodData.m_38717_(newSaturation);
        }
    }
}
