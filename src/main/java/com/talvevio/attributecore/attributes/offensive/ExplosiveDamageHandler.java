package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Explosive Damage mechanics.
 * 
 * Flat amount modifiers are added before percent modifiers are multiplied:
 * - Formula: finalDamage = (baseDamage + explosiveDamage) × (1 + explosivePercent)
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class ExplosiveDamageHandler
{
	/**
	 * Holds only static listeners; the private constructor stops instances from being made.
	 */
	private ExplosiveDamageHandler() {}

	/**
	 * HIGH priority runs this before normal-priority hurt listeners such as the magic, melee and
	 * ranged percent handlers, so they scale the amount after this change.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLivingHurt(LivingHurtEvent event)
	{
		// Check if event is canceled first
		if (event.isCanceled()) return;
		
		// Check if damage was actually dealt (prevents false procs)
		if (event.getAmount() <= 0.0f) return;

		DamageSource source = event.getSource();
		if (!source.m_269533_(DamageTypeTags.f_268415_)) return;

		LivingEntity attacker = getAttacker(source);
		if (attacker == null) return;

		// Get explosive damage bonuses
		double explosiveDamage = getAttributeValue(attacker, AttributeInit.EXPLOSIVE_DAMAGE.get());
		double explosivePercent = getAttributeValue(attacker, AttributeInit.EXPLOSIVE_PERCENT.get());

		float damage = event.getAmount();

		// Apply flat damage first, THEN percent multiplier
		// finalDamage = (baseDamage + explosiveDamage) × (1 + explosivePercent)
		damage += (float) explosiveDamage;
		// The percent is a fraction, not a whole number. Example: base 10, flat 4 and percent 0.5
		// give (10 + 4) × 1.5 = 21.
		damage *= (1.0f + (float) explosivePercent);

		// A negative flat bonus, or a percent below -1, can push the result under zero. For
		// example, base 2 with flat -5 gives -3 × 1.5 = -4.5, which is stored as 0.
		event.setAmount(Math.max(0.0f, damage));
	}

	/**
	 * Order is the causing entity, then the owner of a causing projectile, then the direct entity,
	 * then the owner of a direct projectile. The first living match wins, and null is returned
	 * when there is none.
	 */
	private static LivingEntity getAttacker(DamageSource source)
	{
		// Check source entity (the causing entity)
		Entity sourceEntity = source.m_7639_();
		if (sourceEntity instanceof LivingEntity livingSource) {
			return livingSource;
		}

		// Check source entity (if it's a projectile, get the owner)
		if (sourceEntity instanceof Projectile sourceProjectile) {
			if (sourceProjectile.m_19749_() instanceof LivingEntity projectileOwner) {
				return projectileOwner;
			}
		}

		// Check direct entity (the entity that directly dealt damage)
		Entity directEntity = source.m_7640_();
		if (directEntity instanceof LivingEntity livingDirect) {
			return livingDirect;
		}

		// If direct entity is a projectile, get its owner
		if (directEntity instanceof Projectile directProjectile) {
			if (directProjectile.m_19749_() instanceof LivingEntity directOwner) {
				return directOwner;
			}
		}

		return null;
	}

	private static double getAttributeValue(LivingEntity entity, Attribute attribute)
	{
		AttributeInstance instance = entity.m_21051_(attribute);
		// A missing attribute reads as 0.0, which gives a flat bonus of 0 and a multiplier of ×1,
		// so the damage is unchanged.
		return instance != null ? instance.m_22135_() : 0.0;
	}
}
