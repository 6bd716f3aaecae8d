package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MaxHealthPercentHandler {

    /**
     * This fixed UUID is how the class finds, replaces and skips its own modifier. Changing it
     * would leave modifiers added under the old UUID in place and never removed.
     */
    private static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        updateMaxHealth(event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingTick(net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent event) {
        // Primarily update on player tick to catch other instantaneous changes
        if (!(event.getEntity() instanceof Player)) return;
        if (event.getEntity().f_19797_ % 20 == 0) { // Check once per second on player tick
            updateMaxHealth(event.getEntity());
        }
    }

    private static void updateMaxHealth(LivingEntity entity) {
        AttributeInstance percentAttr = entity.m_21051_(AttributeInit.MAX_HEALTH_PERCENT.get());
        if (percentAttr == null) return;

        double percentBonus = percentAttr.m_22135_(); // Get total percentage value

        if (percentBonus <= 0.001) {
            // If percentage is zero or negligible, remove any modifier previously applied by *this* feature.
            removeOurModifier(entity);
            return;
        }

        // Example: base 20 with bonus 0.25 gives 5, which rounds to 6. With bonus 0.04 it gives
        // 0.8, which rounds to 0, and applyModifier then only removes the old modifier.
        double baseHealth = getTrueBaseHealth(entity);
        double extraHealth = baseHealth * percentBonus;
        extraHealth = roundToFullHeart(extraHealth);
        applyModifier(entity, extraHealth);
    }

    /**
     * Returns 20.0 when the attribute is absent.
     */
    private static double getTrueBaseHealth(LivingEntity entity) {
        AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return 20.0;

        double base = maxHealth.m_22115_();
        for (AttributeModifier mod : maxHealth.m_22122_()) {
            // Our own modifier is skipped so the bonus is never computed from itself. Otherwise it
            // would grow on every update.
            if (mod.m_22209_().equals(HEALTH_MODIFIER_UUID)) continue;
            // Only ADDITION modifiers count toward the base. Multiplying modifiers are ignored.
            if (mod.m_22217_() != AttributeModifier.Operation.ADDITION) continue;
            base += mod.m_22218_();
        }
        return base;
    }

    /**
     * Rounds to the nearest even number, with halves going up: 5.0 becomes 6.0, 4.9 becomes 4.0
     * and 0.9 becomes 0.0.
     */
    private static double roundToFullHeart(double healthAmount) {
        return Math.round(healthAmount / 2.0) * 2.0;
    }

    private static void applyModifier(LivingEntity entity, double extraHealth) {
        AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;

        // These are read before the modifier changes so the proportional adjustment can compare
        // before and after.
        double currentHealth = entity.m_21223_();
        double oldMax = maxHealth.m_22135_();

        // Only modify if the modifier is different or doesn't exist
        AttributeModifier existing = maxHealth.m_22111_(HEALTH_MODIFIER_UUID);
        // The tolerance stops the once-a-second refresh from re-adding an equal modifier and
        // touching health each time.
        if (existing != null && Math.abs(existing.m_22218_() - extraHealth) < 0.001) {
            return; // No change needed
        }

        // Remove old modifier if it exists
        maxHealth.m_22120_(HEALTH_MODIFIER_UUID);

        if (extraHealth > 0.001) {
            maxHealth.m_22125_(new AttributeModifier(
                    HEALTH_MODIFIER_UUID,
                    "attributecore_health_percent",
                    extraHealth,
                    AttributeModifier.Operation.ADDITION
            ));
        }
        double newMax = maxHealth.m_22135_();
        adjustHealthProportionally(entity, currentHealth, oldMax, newMax);
    }

    private static void removeOurModifier(LivingEntity entity) {
        AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;
        // Returns early so health is left alone when no modifier of ours is present.
        if (maxHealth.m_22111_(HEALTH_MODIFIER_UUID) == null) {
            return; // Already removed
        }

        double oldMax = maxHealth.m_22135_();
        double currentHealth = entity.m_21223_();

        maxHealth.m_22120_(HEALTH_MODIFIER_UUID);

        double newMax = maxHealth.m_22135_();
        // Only proceed with health adjustment if the removal actually affected the max health
        if (Math.abs(newMax - oldMax) > 0.001) {
            adjustHealthProportionally(entity, currentHealth, oldMax, newMax);
        }
    }

    //Helper to keep proportional health
    private static void adjustHealthProportionally(LivingEntity entity, double currentHealth, double oldMax, double newMax) {
        // Avoid division by zero and ensure necessary checks
        if (oldMax <= 0 || !entity.m_6084_() || Math.abs(newMax - oldMax) < 0.001) {
            return;
        }

        // Calculate proportional health based on the change in *total* max health
        double proportion = currentHealth / oldMax;
        // Example: 15 of 20 with a new max of 10 gives 7.5. With a new max of 26 it gives 19.5,
        // which the cap below holds at 15.
        double newHealth = newMax * proportion;

        // Never raise health above the old current health
        newHealth = Math.min(newHealth, currentHealth);
        // The floor never goes above currentHealth, so a currentHealth below 2.0 is kept as is.
        newHealth = Math.max(Math.min(2.0, currentHealth), newHealth); // Keep at least 2.0 health (1 heart)

        // Set the new health value.
        entity.m_21153_((float) newHealth);
    }
}
