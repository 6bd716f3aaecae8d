/*
 * Speeds up drawing for a player using a projectile weapon, or the one item from Items checked
 * alongside it, by shortening the use duration on each use tick. The draw speed attribute acts as
 * extra ticks per tick: each whole unit removes one tick on every tick, and a fractional remainder
 * removes one more on periodic ticks.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BowDrawSpeedEvent {

    private static boolean canBenefitFromDrawSpeed(ItemStack stack) {
        return stack.m_41720_() instanceof ProjectileWeaponItem
                || stack.m_41720_() == Items.f_42411_;
    }

    @SubscribeEvent
    public static void onBowDrawTick(LivingEntityUseItemEvent.Tick event) {

        if (!(event.getEntity() instanceof Player player))
            return;

        if (!canBenefitFromDrawSpeed(event.getItem()))
            return;

        AttributeInstance drawSpeedAttr =
                player.m_21051_(AttributeInit.DRAW_SPEED.get());

        if (drawSpeedAttr == null)
            return;

        double drawSpeed = drawSpeedAttr.m_22135_();

        if (drawSpeed == 0)
            return;

        // Values at or below zero never slow the draw: the multiplier only takes effect above 1.0,
        // and the 0.1 floor has no effect on the result.
        double multiplier = 1.0 + drawSpeed;

        if (multiplier < 0.1) multiplier = 0.1;

        if (multiplier > 1.0) {

            double bonus = multiplier - 1.0;

            // Example: a drawSpeed of 1.4 gives a bonus of 1.4; the loop removes one tick each use
            // tick and leaves 0.4.
            while (bonus >= 1.0) {
                event.setDuration(event.getDuration() - 1);
                bonus -= 1.0;
            }

            // Fractional bonus: skip one extra tick every ceil(1 / bonus) ticks
            if (bonus > 0) {
                // Continuing with 0.4: ceil(2.5) = 3, so one extra tick goes whenever the player's
                // tick counter is a multiple of 3. The rate is rounded down, so 0.4 acts as 1/3.
                if (player.f_19797_ % (int) Math.ceil(1.0 / bonus) == 0) {
                    event.setDuration(event.getDuration() - 1);
                }
            }
        }
    }
}
