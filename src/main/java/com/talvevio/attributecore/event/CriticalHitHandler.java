package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CriticalHitHandler {

	@SubscribeEvent
	public static void onCriticalHit(CriticalHitEvent event) {
		Player player = event.getEntity();
		if (player == null) {
			event.setResult(Event.Result.DENY);
			return;
		}
		// Siempre negamos el crítico vanilla para manejar todo por atributos
		event.setResult(Event.Result.DENY);

		AttributeInstance critChanceAttrib = player.m_21051_(AttributeInit.CRITICAL_STRIKE_CHANCE.get());
		AttributeInstance critDamageAttrib = player.m_21051_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get());

		// Negative chances are clamped to 0, which never crits; nextDouble is always below 1, so a
		// chance of 1.0 or more always crits.
		double critChance = critChanceAttrib != null ? Math.max(0.0, critChanceAttrib.m_22135_()) : 0.0;
		// The attribute holds the bonus above 1x: 0.5 gives a 1.5 multiplier, and a missing
		// attribute gives 1.0.
		double critMultiplier = critDamageAttrib != null ? (1.0 + Math.max(0.0, critDamageAttrib.m_22135_())) : 1.0;

		boolean isCritical = ThreadLocalRandom.current().nextDouble() < critChance;
		if (isCritical) {
			event.setDamageModifier((float) critMultiplier);
			event.setResult(Event.Result.ALLOW); // Así se "fuerza" el crítico
		}
		// Si no es crítico, el resultado DENY deja el golpe sin multiplicador de crítico.
	}
}
