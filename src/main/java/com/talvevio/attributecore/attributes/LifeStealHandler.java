package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class LifeStealHandler {

    /**
     * Heals the attacking player by a fraction of the damage. Example: 8 damage to a target whose
     * m_21223_ is 5, with LIFE_STEAL 0.25, heals min(8, 5) × 0.25 = 1.25.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // 1. Only process if attacker is a Player
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return; // Server only
        if (event.getAmount() <= 0) return; // No negative damage/heals

        AttributeInstance lifeStealAttrib = player.m_21051_(AttributeInit.LIFE_STEAL.get());
        if (lifeStealAttrib == null) return;

        double lifeStealValue = lifeStealAttrib.m_22135_();
        if (lifeStealValue <= 0) return; // No lifesteal if 0% or less

        LivingEntity target = event.getEntity();
        // Calculate effective damage dealt (capped by target's current health)
        float damage = Math.min(event.getAmount(), target.m_21223_());
        if (damage <= 0) return; // Ensure some damage was dealt

        float healAmount = damage * (float) lifeStealValue;

        // Apply healing if it's meaningful
        if (healAmount >= 0.01f) {
            // Heals under 0.01 are dropped, so tiny LIFE_STEAL values or rounding leftovers do
            // nothing.
            player.m_5634_(healAmount);
        }
    }
}
