package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

// Implements Life on Hit attribute: heal the attacking player on hits
public class LifeOnHitHandler {
    /**
     * The heal is a fraction of the attacker's max health, not of the damage dealt. Worked
     * example: max 20 with value 0.05 heals 1 HP on every hit.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Ensure we grant healing to player attackers only
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        // Server-side only
        if (player.m_9236_().m_5776_()) return;
        // Only react to actual damage
        if (event.getAmount() <= 0) return;

        var lifeOnHitAttr = player.m_21051_(AttributeInit.LIFE_ON_HIT.get());
        if (lifeOnHitAttr == null) return;
        double lifeOnHitValue = lifeOnHitAttr.m_22135_();
        if (lifeOnHitValue <= 0) return;

        // Resolve attacker's current max health for fractional healing
        AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
        // The player's own accessor is the fallback when the attribute instance is missing.
        float maxHealth = maxHealthAttr != null ? (float) maxHealthAttr.m_22135_() : player.m_21233_();
        if (maxHealth <= 0) return;

        // Convert fractional max-health heal into concrete HP based on the attacker's max
        float healAmount = maxHealth * (float) lifeOnHitValue;
        // Tiny heals are dropped. For example, a value of 0.0004 on 20 max health gives 0.008 and
        // is skipped.
        if (healAmount < 0.01f) return;
        player.m_5634_(healAmount);
    }
}
