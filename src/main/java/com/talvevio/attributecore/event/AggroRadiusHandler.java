package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Este handler implementa la lógica del atributo "Aggro Radius" (aggro_radius).
 * 
 * El atributo "Aggro Radius" determina el radio (en bloques) dentro del cual los mobs
 * atacarán forzosamente al jugador, ignorando cualquier otro objetivo que puedan tener.
 * 
 * - Se ejecuta en cada tick del jugador en el servidor.
 * - Busca todos los mobs (Mob) en el radio definido por el atributo.
 * - Si están vivos y apuntan a otro objetivo o ninguno, se les fuerza a atacar al jugador.
 * 
 * El radio total es el valor final del atributo, incluidos sus modificadores.
 */
public class AggroRadiusHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Client-side players are skipped, so mob targets are only changed on the server.
        if (!(event.player instanceof ServerPlayer player)) return;

        Attribute aggroAttr = AttributeInit.AGGRO_FORCE.get();
        // Both the registered attribute and the player's instance can be missing; either case ends
        // the tick before the value is read.
        if (aggroAttr == null || player.m_21051_(aggroAttr) == null) return;
        double aggroRadius = player.m_21051_(aggroAttr).m_22135_();
        // A zero or negative radius turns the effect off.
        if (aggroRadius <= 0.0D) return;

        List<LivingEntity> mobs = player.m_9236_().m_45976_(
            LivingEntity.class, player.m_20191_().m_82400_(aggroRadius)
        );

        for (LivingEntity entity : mobs) {
            // Solo afecta a entidades Mob (no jugadores)
            if (entity instanceof Mob mob) {
                // Mobs already targeting this player are left alone, so m_6710_ runs only when the
                // target would change.
                if (mob.m_6084_() && (mob.m_5448_() == null || mob.m_5448_() != player)) {
                    mob.m_6710_(player);
                }
            }
        }
    }
}
