/*
 * Scales damage in LivingHurtEvent when the source's direct entity is a projectile owned by a
 * player, multiplying it by one plus that player's ranged damage percent attribute.
 * resolveOwnerPlayer maps the projectile to its player owner. The handler writes the result back
 * only when it differs from the incoming amount, and prints a trace line when the config's debug
 * flag is on.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.AttributeInit;

import java.lang.reflect.Method;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Percentage-based ranged damage bonus for projectiles owned by a player.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class RangedDamagePercentHandler
{
	@SubscribeEvent
	public static void onRangedDamage(LivingHurtEvent event)
	{
		// Check if event is canceled first
		if (event.isCanceled()) return;
		
		// Check if damage was actually dealt (prevents false procs)
		if (event.getAmount() <= 0.0f) return;

		DamageSource source = event.getSource();
		Entity direct = source.m_7640_();
		if (!(direct instanceof Projectile)) {
			return;
		}

		Player shooter = resolveOwnerPlayer(direct);
		if (shooter == null) {
			return;
		}

		AttributeInstance percentAttribute = shooter.m_21051_(AttributeInit.RANGED_DAMAGE_PERCENT.get());
		if (percentAttribute == null) {
			return;
		}

		double percentBonus = percentAttribute.m_22135_();
		if (percentBonus == 0.0) {
			return;
		}

		float baseDamage = event.getAmount();
		// Computed in double, then cast to float. Base 5 with bonus 0.2 gives 6, and bonus -3
		// gives multiplier 0 and damage 0.
		double multiplier = Math.max(0.0, 1.0 + percentBonus);
		float modifiedDamage = (float) (baseDamage * multiplier);
		modifiedDamage = Math.max(0.0f, modifiedDamage);

		// Skips both the write and the debug line when the float result equals the incoming
		// amount, as a very small bonus can after rounding.
		if (Float.compare(modifiedDamage, baseDamage) == 0) {
			return;
		}

		event.setAmount(modifiedDamage);

		// Checked only after setAmount, so the logged final value is the amount the event now
		// carries.
		if (AttributeCoreConfig.DEBUG_MODE.get()) {
			System.out.println("[RangedDamagePercentHandler] direct=" + direct.getClass().getName()
				+ " shooter=" + shooter.m_7755_().getString()
				+ " base=" + baseDamage
				+ " percent=" + percentBonus
				+ " final=" + modifiedDamage);
		}
	}

	private static Player resolveOwnerPlayer(Entity direct)
	{
		if (direct instanceof Projectile projectile) {
			return projectile.m_19749_() instanceof Player player ? player : null;
		}

		// Fallback for non-projectile entities exposing an owner getter
		Player owner = invokePlayerGetter(direct, "getOwner");
		if (owner != null) {
			return owner;
		}

		return invokePlayerGetter(direct, "getShooter");
	}

	private static Player invokePlayerGetter(Object target, String methodName)
	{
		try {
			// getMethod finds only public methods without parameters, including inherited ones. A
			// missing method, or a call that throws, is caught and yields null.
			Method method = target.getClass().getMethod(methodName);
			Object result = method.invoke(target);
			return result instanceof Player player ? player : null;
		} catch (ReflectiveOperationException ignored) {
			return null;
		}
	}
}
