/*
 * A player can escape a hurt event entirely: it is cancelled with probability equal to the evasion
 * attribute, clamped to [0, 1]. Damage with neither a causing nor a direct entity is never dodged.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DodgeChanceHandler {

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {

        if (!(event.getEntity() instanceof Player player))
            return;

        // Only sources with a causing or a direct entity can be dodged.
        if (event.getSource().m_7639_() == null &&
                event.getSource().m_7640_() == null)
            return;

        AttributeInstance dodgeAttrib =
                player.m_21051_(AttributeInit.EVASION.get());

        if (dodgeAttrib == null)
            return;

        double dodgeChance = dodgeAttrib.m_22135_();

        dodgeChance = Math.max(0, Math.min(1.0, dodgeChance));

        if (dodgeChance <= 0)
            return;

        // Example: evasion 0.25 cancels about one hit in four; 1.0 or more cancels every
        // qualifying hit, since nextDouble is always below 1.
        if (ThreadLocalRandom.current().nextDouble() < dodgeChance) {
            event.setCanceled(true);
        }
    }
}
