package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModDamageTypes;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Life Steal mechanics.
 * - Player heals for a fraction of damage dealt (based on attribute value)
 * - Formula: healing = life_steal_value * min(damage_dealt, target_health)
 * - Applies whenever a player is the source of the damage
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class LifeStealHandler
{
	/**
	 * Listens to LivingDamageEvent, so the amount read here is the damage really dealt: after every
	 * LivingHurtEvent change, armor, protection and absorption.
	 */
	@SubscribeEvent
	public static void onLivingDamage(LivingDamageEvent event)
	{
		// Skip thorns damage (prevents infinite healing loop)
		if (event.getSource().m_276093_(ModDamageTypes.THORNS)) return;

		// Get the attacker (could be player directly or projectile thrower)
		if (!(event.getSource().m_7639_() instanceof Player player)) return;
		if (player.m_9236_().m_5776_()) return;
		
		// Check if damage was actually dealt (prevents false procs)
		if (event.getAmount() <= 0.0f) return;

		// Get the life steal attribute value
		AttributeInstance lifeStealAttrib = player.m_21051_(AttributeInit.LIFE_STEAL.get());
		if (lifeStealAttrib == null) return;

		double lifeStealValue = lifeStealAttrib.m_22135_();
		if (lifeStealValue <= 0.0) return; // No healing if attribute is 0

		// Calculate how much damage was actually dealt (capped by the target's current health)
		LivingEntity target = event.getEntity();
		// Capping by the value read from the target means overkill earns nothing extra. For
		// example, 30 damage on a target reading 6 counts as 6.
		float damageDealt = Math.min(event.getAmount(), target.m_21223_());

		// The event amount is already positive here, so this only catches a target value at or
		// below zero.
		if (damageDealt <= 0.0f) return; // No damage dealt

		// Calculate healing amount
		// Formula: healing = lifeStealValue × damage_dealt
		float healAmount = damageDealt * (float) lifeStealValue;

		// Apply healing if amount is significant (avoid floating point errors)
		if (healAmount >= 0.01f) {
			player.m_5634_(healAmount);
		}
	}
}
