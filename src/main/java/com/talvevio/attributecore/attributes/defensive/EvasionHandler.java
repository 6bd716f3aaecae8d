/*
 * Gives a player target a chance to cancel damage dealt by an entity, and a cancelled event
 * removes the hit entirely. The chance is the target's evasion minus the accuracy of the attacking
 * player, found either directly or as a projectile's owner. The HIGH priority runs it before the
 * reduction listeners, so a dodged hit never reaches them.
 */
package com.talvevio.attributecore.attributes.defensive;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.attributes.offensive.AccuracyHandler;
import com.talvevio.attributecore.init.AttributeInit;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AttributeCore.MODID)
public final class EvasionHandler {

    private EvasionHandler() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onPlayerHurt(LivingHurtEvent event) {

        // If something else already cancelled it, do not process
        if (event.isCanceled()) {
            return;
        }

        // Calling setCanceled on an event that cannot be cancelled would throw, so such events are
        // skipped.
        if (event.isCancelable() == false) {
            return;
        }

        if (event.getAmount() <= 0.0f) {
            return;
        }

        if (event.getEntity() instanceof Player target) {
            // Ensure damage came from an entity
            if (isEntityDamage(event) == false) {
                return;
            }

            double evasion = getEvasion(target);

            Player attacker = getAttacker(event);
            // Attackers that are not players, such as mobs or ownerless projectiles, have zero
            // accuracy, so only evasion counts.
            double accuracy = attacker != null ? AccuracyHandler.getAccuracy(attacker) : 0.0;

            // Final dodge chance = Evasion - Attacker Accuracy
            double dodgeChance = evasion - accuracy;

            // Accuracy equal to or above evasion removes any chance to dodge. For example, evasion
            // 0.2 against accuracy 0.3 gives -0.1 and returns here.
            if (dodgeChance <= 0.0) {
                return;
            }

            // Clamp between 0 and 1
            dodgeChance = Math.min(dodgeChance, 1.0);

            // nextDouble is in [0, 1), so a chance of 1.0 always dodges. For example, evasion 0.3
            // against accuracy 0.1 gives a 20% chance.
            if (ThreadLocalRandom.current().nextDouble() < dodgeChance) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Determines whether the damage source comes from an entity (melee or projectile).
     */
    private static boolean isEntityDamage(LivingHurtEvent event) {

        // Either entity on the source is enough, so a projectile without an owner still counts as
        // entity damage.
        return event.getSource().m_7639_() != null
                || event.getSource().m_7640_() != null;
    }

    private static Player getAttacker(LivingHurtEvent event) {
        // The player is taken from m_7639_ first and then, for projectiles, from the direct
        // entity's owner.
        Entity source = event.getSource().m_7639_();
        if (source instanceof Player p) {
            return p;
        }

        Entity direct = event.getSource().m_7640_();
        if (direct instanceof Projectile proj) {
            // An owner that is not a player, such as a skeleton's arrow, falls through to null.
            Object owner = proj.m_19749_();
            if (owner instanceof Player shooter) {
                return shooter;
            }
        }

        return null;
    }

    private static double getEvasion(Player player) {

        AttributeInstance instance =
                player.m_21051_(AttributeInit.EVASION.get());

        return instance != null ? instance.m_22135_() : 0.0;
    }
}
