package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handler para el atributo "Arrow Damage".
 *
 * Este handler aplica bonificación de daño fijo a todos los proyectiles de flecha
 * disparados por el jugador.
 *
 * - Si el daño fue causado por una flecha y el disparador es un jugador,
 *   se suma el valor del atributo de daño por flecha al daño base de la flecha.
 * - Las flechas disparadas por mobs no reciben esta bonificación.
 * - Solo se ejecuta para jugadores.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class ArrowDamageHandler {

    /**
     * The bonus applies only when the direct source is an AbstractArrow whose m_19749_ is a
     * Player; other arrows pass through unchanged.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Verifica que el daño fue causado por una flecha
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) return;

        // Verifica que el disparador sea un jugador
        if (!(arrow.m_19749_() instanceof Player shooter)) return;

        // Lee el valor del atributo
        double flatBonus = shooter.m_21051_(AttributeInit.ARROW_DAMAGE.get()).m_22135_();

        float base = event.getAmount();
        // Example: a 5.0 base with a 1.5 bonus becomes 6.5; a negative attribute value lowers the
        // damage.
        float newAmount = base + (float) flatBonus;

        event.setAmount(newAmount);
    }
}
