package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Lógica de robo de vida usando atributos personalizados.
 * - Aplica roboVida solo sobre el daño real hecho.
 * - Las curaciones menores a 0.01 se ignoran.
 */
public class LifeStealHandler {

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {

        // Only hits whose m_7639_ is a Player cause life steal; the hit amount itself is not
        // changed.
        if (!(event.getSource().m_7639_() instanceof Player player)) 
			return;

        AttributeInstance lifeStealAttrib = player.m_21051_(AttributeInit.LIFE_STEAL.get());
        if (lifeStealAttrib == null) 
			return;

        // A value of 1.0 returns the full capped damage as health.
        double lifeStealValue = lifeStealAttrib.m_22135_();


        if (lifeStealValue <= 0.0)
			return;

        if (!(event.getEntity() instanceof LivingEntity)) return;
        LivingEntity target = event.getEntity();

        // El daño real infligido (limita el daño si el objetivo tiene menos vida restante).
        float damage = Math.min(event.getAmount(), target.m_21223_());

        // Por si acaso, nunca cures si el daño es 0 o negativo.
        if (damage <= 0.0f)
			return;

        // Calcula el robo de vida usando el valor del atributo.
        float healAmount = damage * (float) lifeStealValue;

        // Ignora curaciones menores a 0.01.
        if (healAmount < 0.01f)
			return;

        // Example: a 10.0 hit on a target with 4.0 left and a value of 0.25 heals 1.0, so overkill
        // damage gives nothing extra.
        player.m_5634_(healAmount);
	}
}
