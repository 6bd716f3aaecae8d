/*
 * Scales damage in LivingDamageEvent when the source entity is a living entity that
 * OwnedCompanionTracker maps to an owning ServerPlayer. The amount is multiplied by one plus that
 * owner's tamed damage attribute.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.util.OwnedCompanionTracker;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Tamed damage bonus for owned companions.
 * - Owned companions and projectiles they shoot gain damage scaled by the owner's tamed_damage attribute.
 * - Formula: final_damage = base_damage * (1 + attribute_value)
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class TamedDamageHandler
{
	@SubscribeEvent
	public static void onTamedAttack(LivingDamageEvent event)
	{
		var source = event.getSource().m_7639_();
		if (!(source instanceof LivingEntity tamed)) {
			return;
		}

		// Null for any entity the tracker does not link to a player, which ends the handler with
		// the amount unchanged.
		ServerPlayer owner = OwnedCompanionTracker.getOwnerPlayer(tamed);
		if (owner == null) {
			return;
		}

		AttributeInstance attribute = owner.m_21051_(AttributeInit.TAMED_DAMAGE.get());
		if (attribute == null || event.getAmount() <= 0.0f) {
			return;
		}

		double bonusPercent = attribute.m_22135_();
		// Clamped at zero: a bonus of 0.3 turns 10 into 13, and -1.2 gives 0. A bonus of zero
		// still rewrites the amount, to the same value.
		double multiplier = Math.max(0.0, 1.0 + bonusPercent);
		event.setAmount((float) (event.getAmount() * multiplier));
	}
}
