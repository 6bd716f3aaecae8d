package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Este handler implementa la reduccion del tiempo de carga de armas de proyectil (arcos y ballestas) 
 * usando el atributo personalizado "Velocidad de carga" (draw_speed). 
 * 
 * El atributo "draw_speed" representa la velocidad relativa de carga, donde:
 *      - Valor base: 1.0 (100% velocidad normal).
 *      - Valor 1.5: acelera a 150%.
 *      - Valor 2.0: acelera al 200%.
 *      - Valores de 1.0 o menores: mecanica desactivada y no hay reducción.
 * 
 * Notas técnicas:
 *      - La reducción total del tiempo de carga se reparte: parte entera y parte fraccional.
 *      - La parte entera reduce de forma estable ticks en cada tick de carga.
 *      - La parte fraccional usa el módulo del conteo de ticks del jugador,
 *        repartiendo la reducción sin aleatoriedad.
 */
public class BowDrawSpeedEvent {

    /**
     * Determina si el ítem usado es un arma de proyectil válida para acelerar su carga.
     * Se permite arcos (Items.BOW) y cualquier ProjectileWeaponItem como lo es las ballestas.
     */
    private static boolean canBenefitFromDrawSpeed(ItemStack stack) {
        // Any ProjectileWeaponItem qualifies, plus the single item Items.f_42411_.
        return stack.m_41720_() instanceof ProjectileWeaponItem || stack.m_41720_() == Items.f_42411_;
    }

    /**
     * Aplica la reducción de tiempo de carga (ticking faster) en cada tick del uso del ítem.
     * Implementa el cálculo para valores enteros y decimales
     * sin necesidad de listas, caches ni operadores random.
     */
    @SubscribeEvent
    public static void onBowDrawTick(LivingEntityUseItemEvent.Tick event) {
        // Solo aplica a jugadores.
        if (!(event.getEntity() instanceof Player player)) return;

        // Obtiene el bonus sobre la velocidad normal (multiplicador - 1.0).
        double drawSpeedBonus = player.m_21051_(AttributeInit.DRAW_SPEED.get()).m_22135_() - 1.0D;
        // Si el bonus es 0 o menos, la mecánica está desactivada.
        if (drawSpeedBonus <= 0) return;

        // Verifica si la herramienta es válida.
        if (!canBenefitFromDrawSpeed(event.getItem())) return;

        // Mecanica de carga aplicada directamente a los ticks del arma.
        // Se reduce un tick por cada unidad entera del bonus.
        while (drawSpeedBonus >= 1.0D) {
            // Each whole unit of bonus removes one tick from the remaining duration on every use
            // tick. Example: an attribute of 2.5 gives a bonus of 1.5: one tick here, then 0.5
            // goes to the fractional step.
            event.setDuration(event.getDuration() - 1);
            drawSpeedBonus -= 1.0D;
        }

        // Para la parte fraccional (Ej. 0.5), reduce un tick cada N ticks del jugador.
        // N = ceil(1 / parte_fraccional) 
		// es decir, con 0.5 de bonus extra se remueve un tick cada 2 ticks
		if (drawSpeedBonus > 0) {
			// The fractional rate is rounded down to 1/N: 0.5 gives N=2, so every other tick, but
			// 0.3 gives N=4, so only 0.25.
			int reductionInterval = (int) Math.ceil(1 / drawSpeedBonus);

			// This counts on the player's f_19797_, not on the use duration, so which ticks get
			// the extra reduction depends on when drawing started.
			if (player.f_19797_ % reductionInterval == 0) {
				event.setDuration(event.getDuration() - 1);
			}
		}
    }
}
