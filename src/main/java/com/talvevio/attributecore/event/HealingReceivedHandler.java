package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class HealingReceivedHandler {

	@SubscribeEvent
	public static void onLivingHeal(LivingHealEvent event) {
		// Solo afecta a entidades vivas
		if (!(event.getEntity() instanceof LivingEntity))
			return;
		LivingEntity living = event.getEntity();

		// Obtiene el atributo de curación recibida
		AttributeInstance healAttrib = living.m_21051_(AttributeInit.INCOMING_HEALING.get());
		// Only a positive value changes the heal; zero or negative never reduces it.
		if (healAttrib == null || healAttrib.m_22135_() <= 0.0)
			return;

		double bonus = healAttrib.m_22135_();
		float original = event.getAmount();
		// Example: a bonus of 0.5 turns a 4.0 heal into 6.0.
		float boosted = original * (float) (1.0 + bonus);

		event.setAmount(boosted); // La curación recibida será mayor según el bonus
	}
}
