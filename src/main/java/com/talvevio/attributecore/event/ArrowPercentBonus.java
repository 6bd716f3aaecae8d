/*
 * Scales the damage of arrows shot by a player on each hurt event, using an attribute looked up by
 * registry name: the event amount is multiplied by one plus the shooter's value.
 */
package com.talvevio.attributecore.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class ArrowPercentBonus {

    @SubscribeEvent
    public static void onArrowPercentBonus(LivingHurtEvent event) {
        // Solo nos interesa daño hecho por una flecha
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) return;
        if (!(arrow.m_19749_() instanceof Player shooter)) return;

        // Recupera el atributo por nombre desde el registro
        Attribute arrowPercentBonus = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore:arrow_percent_bonus"));
        // Without this registry entry the handler does nothing, so the attribute must be
        // registered for any bonus to apply.
        if (arrowPercentBonus == null) return;

        double percentBonus = shooter.m_21051_(arrowPercentBonus).m_22135_();
        if (percentBonus != 0.0) {
            float base = event.getAmount();
            // For example, a base of 6 with a value of 0.5 gives 6 × 1.5 = 9, while a value of -1
            // brings the damage to 0.
            float newAmount = base * (1f + (float)percentBonus);
            event.setAmount(newAmount);
            System.out.println("[ArrowPercentBonus] base=" + base + " percentBonus=" + percentBonus + " final=" + newAmount);
        }
    }
}
