/*
 * Keeps one ADDITION modifier on max health, found by a fixed UUID and sized from the
 * max-health-percent attribute. The size is the percent times the base max health plus every other
 * flat modifier, rounded to the nearest 2. It updates on equipment changes for any living entity
 * and every 20 ticks of f_19797_ for players. Bonuses at or below 0.001 remove the modifier. Each
 * change rescales current health by the old health-to-max ratio, never raising health, and keeps
 * at least 2 unless health was already lower. For example, base 20 plus a +10 flat modifier at 25%
 * gives 7.5, which rounds to 8.
 */
package com.talvevio.attributecore.attributes.defensive;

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
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class MaxHealthPercentHandler {

    /**
     * The modifier is found, compared and removed only through this UUID, so it must stay constant
     * or earlier modifiers are never found again.
     */
    private static final UUID HEALTH_MODIFIER_UUID =
            UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        updateMaxHealth(event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        // Checking only every 20th value of f_19797_ limits the work for players. Entities that
        // are not players update only on equipment changes.
        if (event.getEntity().f_19797_ % 20 == 0) {
            updateMaxHealth(event.getEntity());
        }
    }

    private static void updateMaxHealth(LivingEntity entity) {
        AttributeInstance percentAttr = entity.m_21051_(AttributeInit.MAX_HEALTH_PERCENT.get());
        if (percentAttr == null) return;

        double percentBonus = percentAttr.m_22135_();

        // Small or negative bonuses count as none and remove any existing modifier instead of
        // applying one.
        if (percentBonus <= 0.001) {
            removeOurModifier(entity);
            return;
        }

        double baseHealth = getTrueBaseHealth(entity);
        double extraHealth = baseHealth * percentBonus;

        extraHealth = roundToFullHeart(extraHealth);

        applyModifier(entity, extraHealth);
    }

    // Gets the true base health by excluding our modifier
    private static double getTrueBaseHealth(LivingEntity entity) {
        AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
        // Without a max health instance, 20.0 is returned, but applyModifier also returns early in
        // that case, so nothing is applied.
        if (maxHealth == null) return 20.0;

        // Get base value (without modifiers)
        double base = maxHealth.m_22115_();

        // Add back flat modifiers (but exclude our own)
        for (AttributeModifier mod : maxHealth.m_22122_()) {
            // Skipping this handler's own modifier stops the bonus from feeding back into its own
            // base and growing on every update.
            if (mod.m_22209_().equals(HEALTH_MODIFIER_UUID)) continue;

            // Only flat ADDITION modifiers add to the base, so multiplying modifiers never scale
            // the percent bonus.
            if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                base += mod.m_22218_();
            }
            // Ignore other operations
        }

        return base;
    }

    private static double roundToFullHeart(double healthAmount) {
        // Math.round halves upward. For example, 3.0 becomes 1.5, then 2, then 4. A value of 0.9
        // becomes 0.45, then 0, then 0, which removes the modifier without adding a new one.
        return Math.round(healthAmount / 2.0) * 2.0;
    }

    private static void applyModifier(LivingEntity entity, double extraHealth) {
        AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;

        // Current health and the old max are read before the modifier changes, so the ratio
        // reflects the state before the update.
        double currentHealth = entity.m_21223_();
        double oldMax = maxHealth.m_22135_();

        // Stable modifier name
        String modName = "attributecore_health_percent";

        AttributeModifier existing = maxHealth.m_22111_(HEALTH_MODIFIER_UUID);

        // If modifier already exists and value is same, do nothing
        if (existing != null &&
                Math.abs(existing.m_22218_() - extraHealth) < 0.001) {
            return;
        }

        // Remove old if exists
        maxHealth.m_22120_(HEALTH_MODIFIER_UUID);

        // Apply new if needed
        if (extraHealth > 0.001) {
            maxHealth.m_22125_(new AttributeModifier(
                    HEALTH_MODIFIER_UUID,
                    modName,
                    extraHealth,
                    AttributeModifier.Operation.ADDITION
            ));
        }

        double newMax = maxHealth.m_22135_();

        // The ratio is applied against the max read after the new modifier was added.
        adjustHealthProportionally(entity, currentHealth, oldMax, newMax);
    }

    private static void removeOurModifier(LivingEntity entity) {
        AttributeInstance maxHealth = entity.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) return;

        // Check if our modifier exists
        if (maxHealth.m_22111_(HEALTH_MODIFIER_UUID) == null) return;

        double oldMax = maxHealth.m_22135_();
        double currentHealth = entity.m_21223_();

        // Just remove it - don't touch anything else
        maxHealth.m_22120_(HEALTH_MODIFIER_UUID);

        double newMax = maxHealth.m_22135_();

        // Only adjust if there was actually a change
        if (Math.abs(newMax - oldMax) > 0.001) {
            adjustHealthProportionally(entity, currentHealth, oldMax, newMax);
        }
    }

    private static void adjustHealthProportionally(LivingEntity entity,
                                                 double currentHealth,
                                                 double oldMax,
                                                 double newMax) {
        // A non-positive old max would make the ratio divide by zero or flip its sign.
        if (oldMax <= 0) return;
        // Health is rescaled only when entity.m_6084_() is true.
        if (!entity.m_6084_()) return;

        // Only adjust if there's actually a difference
        if (Math.abs(newMax - oldMax) < 0.001) return;

        // Maintain health ratio
        double healthRatio = currentHealth / oldMax;
        // For example, current 28 with max 28 going to 20 gives 20. Current 20 with max 20 going
        // to 28 gives 28, which is then capped back to 20.
        double newHealth = newMax * healthRatio;

        // Never raise health above its current value
        newHealth = Math.min(newHealth, currentHealth);

        // Ensure at least one heart remains, but never raise a player already below it
        newHealth = Math.max(newHealth, Math.min(2.0, currentHealth));

        // For example, current 1 with max 20 going to 10 gives 0.5, which is raised to min(2, 1) =
        // 1 before being written back.
        entity.m_21153_((float) newHealth);
    }
}
