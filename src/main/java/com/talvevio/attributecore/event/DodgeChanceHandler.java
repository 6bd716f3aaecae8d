package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Este handler permite que el jugador tenga una probabilidad de
 * "esquivar" ataques cuerpo a cuerpo y proyectiles, ignorando todo el daño recibido.
 *
 * El atributo se mide de 0.0 (0%) a 1.0 (100%)
 * 
 * - Cada vez que un jugador recibe daño causado por una entidad, se tira un dado
 *   comparando con el atributo de esquiva.
 * - Si la esquiva tiene éxito, el daño se cancela completamente.
 */
public class DodgeChanceHandler {

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // Permite esquivar solo el daño causado por una entidad, cuerpo a cuerpo o a traves de proyectiles
        if (event.getSource().m_7639_() == null && event.getSource().m_7640_() == null) return;

        // The roll happens only when m_7639_ or m_7640_ of the source is non-null; damage with
        // neither is never dodged.
        AttributeInstance dodgeAttrib = player.m_21051_(AttributeInit.EVASION.get());
        if (dodgeAttrib == null) return;

        double dodgeChance = dodgeAttrib.m_22135_(); // valor entre 0.0 y 1.0 correspondiente

        // nextDouble is in [0,1), so a chance of 1.0 or more dodges every such hit and 0 or less
        // never does.
        if (ThreadLocalRandom.current().nextDouble() < dodgeChance) {
            event.setCanceled(true); // El ataque es esquivado y el daño es totalmente negado.
        }
        
    }
}
