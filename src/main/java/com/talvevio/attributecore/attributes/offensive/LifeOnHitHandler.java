package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModDamageTypes;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Life on Hit mechanics.
 * - Player heals a flat amount on every hit that deals damage
 * - Formula: healing = life_on_hit_value * 0.5
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class LifeOnHitHandler
{
	/**
	 * Amount of healing per point of life_on_hit attribute value.
	 */
	private static final double HEALING_PER_POINT = 0.5;

	/**
	 * The heal is flat per hit. Any positive amount from a player-caused source gives the same
	 * heal, no matter how large the damage is.
	 */
	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event)
	{
		// Skip thorns damage (prevents infinite healing loop)
		if (event.getSource().m_276093_(ModDamageTypes.THORNS)) return;

		// Get the attacker (could be player directly or projectile thrower)
		if (!(event.getSource().m_7639_() instanceof Player player)) return;
		if (player.m_9236_().m_5776_()) return;
		
		// Check if damage was actually dealt (prevents false procs)
		if (event.getAmount() <= 0.0f) return;

		// Get the life on hit attribute value
		AttributeInstance lifeOnHitAttr = player.m_21051_(AttributeInit.LIFE_ON_HIT.get());
		if (lifeOnHitAttr == null) return;

		double lifeOnHitValue = lifeOnHitAttr.m_22135_();
		// Negative values stop here too, so the heal call only ever gets a positive amount.
		if (lifeOnHitValue <= 0.0) return; // No healing if attribute is 0

		// Calculate healing amount
		// Formula: healing = life_on_hit_value × HEALING_PER_POINT
		float healAmount = (float) (lifeOnHitValue * HEALING_PER_POINT);

		// Apply healing if amount is significant (avoid floating point errors)
		if (healAmount >= 0.01f) {
			// Example: a value of 4 heals 4 × 0.5 = 2. Any value below 0.02 gives less than 0.01
			// and is skipped.
			player.m_5634_(healAmount);
		}
	}
}
