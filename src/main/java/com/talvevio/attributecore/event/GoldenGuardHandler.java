package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.WeakHashMap;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Maneja el efecto del atributo Golden Guard, un sistema de protección automática
 * que otorga corazones dorados (absorción vanilla) de forma gradual cuando el jugador
 * no recibe daño durante un tiempo determinado (8 segundos).
 *
 * Funcionamiento:
 * - Al recibir daño (de cualquier fuente), se reinicia el contador de inactividad.
 * - Si pasan 8 segundos o más sin recibir daño, se activa la regeneración parcial de escudo.
 * - Se restaura 1 corazón dorado (2 puntos de absorción vanilla) cada 5 segundos,
 *   hasta alcanzar el valor máximo definido por el atributo (4 a 20 puntos).
 *
 * Detalles técnicos:
 * - El atributo define la cantidad máxima de corazones dorados que pueden recuperarse (entre 2 y 10).
 * - La regeneración está limitada a una tasa de 1 corazón cada 5 segundos (100 ticks de servidor).
 * - Si el jugador vuelve a recibir daño durante la regeneración, el ciclo de regeneración se interrumpe
 *   y se reinicia el contador de inactividad.
 * - Ninguna regeneración puede exceder el valor máximo permitido por el atributo.
 * - Toda la lógica está en el servidor y usa el contador de ticks del jugador.
 */
public class GoldenGuardHandler {

    /**
     * WeakHashMap keys do not keep a Player reachable, so entries go away with the player object.
     * Both maps store that player's own f_19797_ values.
     */
    private static final WeakHashMap<Player, Integer> lastDamageTick = new WeakHashMap<>();
    private static final WeakHashMap<Player, Integer> lastRegenTick = new WeakHashMap<>();

    private static final int OUT_OF_COMBAT_TICKS = 20 * 8;   // 8 segundos sin recibir daño.
    private static final int REGEN_ABSORPTION_TICKS = 20 * 5; // Cada 5 segundos regenera 1 corazón dorado.
    private static final int MIN_ABSORPTION = 4;              // 2 corazones (4 puntos).
    private static final int MAX_ABSORPTION = 20;             // 10 corazones (20 puntos).

    /**
     * Devuelve la cantidad de corazones dorados definidos por el atributo Golden Guard.
     * Asegura que el valor se mantenga entre 2 y 10 corazones.
     */
    public static int getGoldenGuardCorazones(Player player) {
        AttributeInstance guardAttrib = player.m_21051_(AttributeInit.GOLDEN_GUARD.get());
        if (guardAttrib != null && guardAttrib.m_22135_() > 0.0) {
            // Any positive value yields at least 2 hearts: 0.4 rounds to 0 and is raised to 2,
            // while 10.6 rounds to 11 and is cut to 10.
            return Math.max(2, Math.min((int) Math.round(guardAttrib.m_22135_()), 10));
        }
        return 0;
    }

    /**
     * Registra el tick en el que el jugador recibió daño.
     * Esto permite calcular el tiempo de inactividad para el sistema de regeneración.
     */
    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof Player player) {
            // Every LivingHurtEvent on a player resets the timer, whatever the source or amount.
            lastDamageTick.put(player, player.f_19797_);
        }
    }

    /**
     * Lógica principal de regeneración del escudo.
     * Ejecuta verificaciones continuas en el servidor para restaurar absorción según el atributo.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (player.m_9236_().f_46443_) return; // Procesamiento únicamente en el servidor.

        int maxCorazones = getGoldenGuardCorazones(player);
        if (maxCorazones <= 0) return;

        // 2 to 10 hearts give a cap of 4 to 20 points.
        int maxAbsorptionHP = maxCorazones * 2;

        // With no recorded hit, the default of -1000 makes ticksSinceDamage at least 1000 for any
        // non-negative f_19797_, so regeneration can start at once.
        int lastTick = lastDamageTick.getOrDefault(player, -1000);
        int ticksSinceDamage = player.f_19797_ - lastTick;

        if (ticksSinceDamage >= OUT_OF_COMBAT_TICKS) {
            int lastRegen = lastRegenTick.getOrDefault(player, -1000);
            // Example: a last hit at tick 1000 gives +2 at tick 1160, +2 at 1260, and so on up to
            // the cap.
            if (player.m_6103_() < maxAbsorptionHP && player.f_19797_ - lastRegen >= REGEN_ABSORPTION_TICKS) {
                // Adds 2 but never past the cap; a value already at or above maxAbsorptionHP is
                // left as is, never lowered.
                player.m_7911_(Math.min(player.m_6103_() + 2f, maxAbsorptionHP));
                lastRegenTick.put(player, player.f_19797_);
            }
        } else {
            // Si el jugador fue dañado recientemente, reiniciar los marcadores de regeneración.
            lastRegenTick.remove(player);
        }
    }
}
