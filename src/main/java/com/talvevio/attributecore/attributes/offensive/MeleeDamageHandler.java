package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Melee Damage Percent mechanics.
 * - Increases damage for melee attacks based on melee_damage_percent attribute
 * - Formula: final_damage = damage * (1 + melee_damage_percent)
 * - Only applies to direct melee attacks (not projectiles)
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class MeleeDamageHandler
{
	@SubscribeEvent
	public static void onMeleeDamage(LivingHurtEvent event)
	{
		if (event.isCanceled() || event.getAmount() <= 0.0f) return;

		DamageSource source = event.getSource();
		Entity attacker = source.m_7639_();
		Entity direct = source.m_7640_();

		// Runs before the player test, so environmental hits and projectile hits leave before any
		// attribute lookup.
		if (!isMeleeDamage(attacker, direct)) return;

		if (!(attacker instanceof Player player)) return;

		AttributeInstance meleeDamageAttribute = player.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
		if (meleeDamageAttribute == null) return;

		double percentBonus = meleeDamageAttribute.m_22135_();
		if (percentBonus == 0.0) return;

		// modifiedDamage = damage * (1 + melee_damage_percent)
		float multiplier = Math.max(0.0f, 1.0f + (float) percentBonus);
		// Example: 0.25 turns 8 into 10. A bonus of -1 or lower clamps the multiplier to 0.
		event.setAmount(event.getAmount() * multiplier);
	}

	/**
	 * Melee means the causing and direct entity are the same non-null, non-projectile entity. A
	 * shot or thrown hit has distinct entities and is excluded.
	 */
	private static boolean isMeleeDamage(Entity attacker, Entity direct)
	{
		// Damage without a causing or direct entity is never melee.
		if (attacker == null || direct == null) return false;
		// Must be direct melee (no projectile)
		if (attacker instanceof Projectile || direct instanceof Projectile) return false;
		// Direct entity must be the same as the source (melee attacks don't use projectiles)
		return direct == attacker;
	}
}
