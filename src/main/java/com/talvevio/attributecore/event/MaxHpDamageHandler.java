package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Handler para el atributo "Max HP Damage".
 *
 * Este handler aplica bonificación de daño proporcional a la vida máxima del atacante.
 *
 * - Si el atacante es un jugador, se calcula el porcentaje del valor del atributo sobre su vida máxima.
 * - Este bonus se suma al daño infligido por el jugador.
 */
public class MaxHpDamageHandler {

	@SubscribeEvent
	public static void onLivingDamage(LivingDamageEvent event) {
		// Verificar atacante
		if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
		if (!(event.getEntity() instanceof LivingEntity)) return;
		// Only players get the bonus; the target only needs to be a LivingEntity.
		if (!(attacker instanceof Player)) return;

		AttributeInstance maxHpDamageAttrib = attacker.m_21051_(AttributeInit.MAX_HP_DAMAGE.get());
		if (maxHpDamageAttrib == null) return;

		double maxHpDamage = Math.max(0.0, maxHpDamageAttrib.m_22135_());
		// Max health is floored at 1 and the attribute at 0, so the bonus is never negative.
		double maxHealth = Math.max(1.0, attacker.m_21233_());
		// Example: 20 max health and 0.05 add 1.0 damage. The bonus scales with the attacker's max
		// health, not the target's.
		float extra = (float)(maxHealth * maxHpDamage);

		System.out.println("[MaxHpDamageHandler] [DamageEvent] Da\u00c3\u00b1o base: " + event.getAmount() + " | Bonus: " + extra);

		if (extra > 0) {
			event.setAmount(event.getAmount() + extra);
			System.out.println("[MaxHpDamageHandler] [DamageEvent] Da\u00c3\u00b1o final: " + event.getAmount());
		}
	}
}
