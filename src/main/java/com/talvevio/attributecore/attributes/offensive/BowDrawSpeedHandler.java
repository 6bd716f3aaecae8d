/*
 * On each use tick of a projectile weapon by a player, shortens the remaining use duration by
 * extra steps derived from the draw-speed attribute. The whole part of the bonus removes that many
 * ticks on every tick. The fractional part removes one more tick on every interval-th tick of the
 * player's age, so the result is deterministic rather than random.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class BowDrawSpeedHandler {

    private BowDrawSpeedHandler() {}

    /**
     * Compatibile con tutte le ProjectileWeaponItem (mod-friendly).
     */
    private static boolean canBenefitFromDrawSpeed(ItemStack stack) {
        return stack.m_41720_() instanceof ProjectileWeaponItem;
    }

    @SubscribeEvent
    public static void onBowDrawTick(LivingEntityUseItemEvent.Tick event) {
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof Player player)) return;

        if (!canBenefitFromDrawSpeed(event.getItem())) return;

        AttributeInstance inst = player.m_21051_(AttributeInit.DRAW_SPEED.get());
        if (inst == null) return;

        double bonus = Math.max(0.0D, inst.m_22135_()); // niente clamp superiore
        if (bonus <= 0.0D) return;

        double multiplier = 1.0D + bonus;

        // For example, a bonus of 1.5 gives a multiplier of 2.5: one whole extra step per tick and
        // a fraction of 0.5.
        int extraTicksInt = (int) Math.floor(multiplier - 1.0D);
        double extraTicksFrac = (multiplier - 1.0D) - extraTicksInt;

        // Step interi
        for (int i = 0; i < extraTicksInt; i++) {
            reduceDrawDuration(event);
            // Stops once the duration reaches 0, so the fractional step is skipped too.
            if (event.getDuration() <= 0) return;
        }

        // Frazione (stabile, senza randomica)
        if (extraTicksFrac > 0.0D) {
            // A fraction of 0.5 gives an interval of 2, one extra step every second tick. A
            // fraction of 0.3 gives ceil(3.33) = 4, so the rounding up lowers the effective rate.
            int interval = Math.max(1, (int) Math.ceil(1.0D / extraTicksFrac));
            if (player.f_19797_ % interval == 0) {
                reduceDrawDuration(event);
            }
        }
    }

    private static void reduceDrawDuration(LivingEntityUseItemEvent.Tick event) {
        if (event.getDuration() > 0) {
            event.setDuration(event.getDuration() - 1);
        }
    }
}
