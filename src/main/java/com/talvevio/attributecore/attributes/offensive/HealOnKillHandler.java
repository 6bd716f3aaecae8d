package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Heal on Kill mechanics:
 * - When player kills an entity, they heal based on the attribute value
 * - Healing amount = heal_on_kill_value × 1.0 (flat healing)
 * - Only applies when attacker is a player and target dies
 * - Does not trigger when attacker is same as target
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class HealOnKillHandler
{
	/**
	 * Amount of healing per point of heal_on_kill attribute value.
	 * Set to 1.0 for flat healing.
	 */
	private static final double HEALING_PER_POINT = 1.0;

	/**
	 * Runs for every death. Only a player as the causing entity, and only a victim other than that
	 * player, can lead to a heal.
	 */
	@SubscribeEvent
	public static void onLivingDeath(LivingDeathEvent event)
	{
		// Only apply healing on server side
		LivingEntity victim = event.getEntity();
		if (victim.m_9236_().m_5776_()) return;

		DamageSource source = event.getSource();
		
		// Get the attacker (could be player directly or projectile thrower)
		Entity attacker = source.m_7639_();
		// A null attacker also fails this instanceof test, so deaths with no causing entity never
		// heal anyone.
		if (!(attacker instanceof Player player)) {
			return; // Only heal when attacker is a player
		}

		// Don't heal if attacker is the same as the victim
		if (player == victim) {
			return;
		}

		// Get the heal on kill attribute value from the attacker
		AttributeInstance healOnKillAttr = player.m_21051_(AttributeInit.HEAL_ON_KILL.get());
		if (healOnKillAttr == null) return;

		double healOnKillValue = healOnKillAttr.m_22135_();
		// Negative values stop here as well, so only positive amounts reach the heal call.
		if (healOnKillValue <= 0.0) return; // No healing if attribute is 0

		// Calculate healing amount
		// Formula: healing = heal_on_kill_value × HEALING_PER_POINT
		float healAmount = (float) (healOnKillValue * HEALING_PER_POINT);

		// Apply healing if amount is significant
		if (healAmount >= 0.01f) {
			// Values between 0 and 0.01, such as 0.004, pass the check above but are dropped here.
			player.m_5634_(healAmount);
		}
	}
}
