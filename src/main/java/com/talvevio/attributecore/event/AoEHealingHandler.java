package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Handler para el atributo "Healing AoE".
 * 
 * Este atributo permite que el jugador cure en área a sus aliados cercanos (otros jugadores, mascotas, etc.), 
 * aplicando una cura periódica dentro de un radio alrededor del jugador.
 * 
 * - La cura se aplica cada segundo (20 ticks).
 * - El radio de efecto es de 3 bloques.
 * - La cantidad de cura depende del valor del atributo.
 * - Solo afecta aliados (jugadores o mascotas domesticadas con dueño).
 * - Solo se ejecuta en el servidor.
 */
public class AoEHealingHandler {

    // Intervalo de curación en ticks (1 segundo = 20 ticks)
    private static final int HEAL_INTERVAL = 20;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (player.m_9236_().f_46443_) return; // Solo en el servidor

        AttributeInstance aoeAttrib = player.m_21051_(AttributeInit.AOE_HEALING.get());
        if (aoeAttrib == null || aoeAttrib.m_22135_() <= 0.0) return;

        double aoeValue = aoeAttrib.m_22135_();
        // The interval uses the healer's own f_19797_, so healing lands on ticks that are
        // multiples of 20: one pulse per second per healer, whatever the allies' counters are.
        if (player.f_19797_ % HEAL_INTERVAL != 0) return;

        // The reach is fixed; the attribute only scales the amount healed.
        double radius = 3.0; // Radio de efecto en bloques
        AABB range = player.m_20191_().m_82400_(radius);

        // Busca entidades vivas cercanas
        for (LivingEntity nearby : player.m_9236_().m_45976_(LivingEntity.class, range)) {
            if (nearby == player) continue;               // No te curas a ti mismo
            if (!isAlly(nearby)) continue;                // Solo afecta aliados

            // Curación proporcional al valor del atributo (2 puntos de vida base)
            float healAmount = (float)(2.0f * aoeValue);
            // Example: aoeValue 1.5 gives 3.0 health to each ally in range on every pulse.
            nearby.m_5634_(healAmount);
        }
    }

    /**
     * Determina si una entidad es aliada del jugador.
     * - Cualquier jugador es tratado como aliado.
     * - Mascotas domesticadas que tienen dueño son aliadas.
     * - Otros mobs no son aliados.
     */
    private static boolean isAlly(LivingEntity entity) {
        // Any player counts, with no grouping or team check.
        if (entity instanceof Player) return true;
        if (entity instanceof TamableAnimal tamable) {
            // A TamableAnimal qualifies only when m_21824_ is true and m_269323_ is non-null;
            // every other entity is rejected.
            return tamable.m_21824_() && tamable.m_269323_() != null;
        }
        return false;
    }
}
