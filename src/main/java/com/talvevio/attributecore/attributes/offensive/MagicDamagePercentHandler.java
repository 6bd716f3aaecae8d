/*
 * Scales damage in LivingHurtEvent by one plus the attacking player's magic damage percent
 * attribute, but only when the source matches one of five listed damage types. isMagicDamage
 * filters the source first. resolveAttackingPlayer then traces a player through the source's
 * entity or a projectile's owner. The handler reads the attribute and writes the scaled amount
 * back to the event.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Magic Damage mechanics.
 * - Increases all magic damage based on magic_damage_percent attribute
 * - Formula: final_damage = damage * (1 + magic_damage_percent)
 * - Only applies when a player is the source owner (shooter or attacker)
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class MagicDamagePercentHandler
{
	@SubscribeEvent
	public static void onMagicDamage(LivingHurtEvent event)
	{
		if (event.isCanceled() || event.getAmount() <= 0.0f) {
			return;
		}

		DamageSource source = event.getSource();
		if (!isMagicDamage(source)) return;

		Player player = resolveAttackingPlayer(source);
		if (player == null) return;

		AttributeInstance magicDamageAttribute = player.m_21051_(AttributeInit.MAGIC_DAMAGE_PERCENT.get());
		if (magicDamageAttribute == null) {
			return;
		}

		double percentBonus = magicDamageAttribute.m_22135_();
		// A bonus of exactly zero skips the write. Any other value, including a negative one, goes
		// on to scale the damage.
		if (percentBonus == 0.0) return;

		// Clamped at zero so a bonus below -1 gives no damage instead of a negative amount. For
		// example, a bonus of 0.25 turns 8 into 10, and -1.5 turns 8 into 0.
		float multiplier = Math.max(0.0f, 1.0f + (float) percentBonus);
		event.setAmount(event.getAmount() * multiplier);
	}

	/**
	 * Tries a player source entity, then a projectile source entity's owner, then a projectile
	 * direct entity's owner, and returns the first player found or null.
	 */
	private static Player resolveAttackingPlayer(DamageSource source)
	{
		Entity attacker = source.m_7639_();
		if (attacker instanceof Player player) {
			return player;
		}

		if (attacker instanceof Projectile attackerProjectile
			&& attackerProjectile.m_19749_() instanceof Player projectileOwner) {
			return projectileOwner;
		}

		Entity direct = source.m_7640_();
		if (direct instanceof Projectile directProjectile
			&& directProjectile.m_19749_() instanceof Player directOwner) {
			return directOwner;
		}

		return null;
	}

	private static boolean isMagicDamage(DamageSource source)
	{
		return source.m_276093_(DamageTypes.f_268515_)
			|| source.m_276093_(DamageTypes.f_268530_)
			|| source.m_276093_(DamageTypes.f_268482_)
			|| source.m_276093_(DamageTypes.f_268493_)
			|| source.m_276093_(DamageTypes.f_268641_);
	}
}
