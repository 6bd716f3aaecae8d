package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Handles effect transfer mechanics:
 * - Life Steal: Chance to copy a positive effect from the target to the attacker
 * - Debuff Rebound: Chance to spread the player's first debuff to the target
 * 
 * Both run on the server side only.
 */
public class EffectTransferHandler {

    /**
     * Durations are in ticks. A copy never inherits the source's remaining time, so even a long
     * buff on the target gives only this fixed window.
     */
    private static final int STOLEN_EFFECT_DURATION = 100; // 5 seconds
    private static final int SPREAD_EFFECT_DURATION = 200; // 10 seconds

    /**
     * The two chances are rolled separately from the attacker's random source, so they are
     * independent and both transfers can fire on the same hit.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Only process for player attackers
        if (!(event.getSource().m_7639_() instanceof Player attacker)) return;
        
        LivingEntity target = event.getEntity();
        if (target == null || target == attacker) return;
        
        // Server-side only
        if (attacker.m_9236_().m_5776_()) return;
        
        // Only trigger on actual damage
        if (event.getAmount() <= 0) return;

        var random = attacker.m_217043_();

        // ===== POSITIVE EFFECT LIFE STEAL =====
        double stealChance = attacker.m_21133_(AttributeInit.BUFF_ABSORPTION_CHANCE.get());
        // Clamp defensively in handler
        stealChance = Math.max(0.0, Math.min(1.0, stealChance));
        // A clamped chance of 0 skips the roll entirely, so no random value is drawn for it.
        if (stealChance > 0 && random.m_188500_() < stealChance) {
            
            // Find first positive effect on target that the attacker doesn't already have
            MobEffectInstance positiveToCopy = null;
            for (MobEffectInstance effect : target.m_21220_()) {
                // Effects the attacker already has are skipped, so a steal never replaces an
                // existing effect with the short fixed duration. The first match in iteration
                // order wins.
                if (effect.m_19544_().m_19486_() && !attacker.m_21023_(effect.m_19544_())) {
                    positiveToCopy = effect;
                    break;
                }
            }
            
            if (positiveToCopy != null) {
                // Copy to attacker with a fixed duration
                var copy = new MobEffectInstance(
                    positiveToCopy.m_19544_(),
                    STOLEN_EFFECT_DURATION,
                    positiveToCopy.m_19564_(),
                    positiveToCopy.m_19571_(),
                    positiveToCopy.m_19572_(),
                    positiveToCopy.m_19575_()
                );
                attacker.m_7292_(copy);
            }
        }

        // ===== DEBUFF REBOUND =====
        double spreadChance = attacker.m_21133_(AttributeInit.DEBUFF_TRANSFER_CHANCE.get());
        spreadChance = Math.max(0.0, Math.min(1.0, spreadChance));
        // This roll happens whether or not the steal roll succeeded.
        if (spreadChance > 0 && random.m_188500_() < spreadChance) {
            
            // Find first non-beneficial effect on attacker
            MobEffectInstance negativeToGive = null;
            for (MobEffectInstance effect : attacker.m_21220_()) {
                // This is the exact negation of the check used for stealing, so the two loops
                // split effects into disjoint groups.
                if (!effect.m_19544_().m_19486_()) {
                    negativeToGive = effect;
                    break;
                }
            }
            
            if (negativeToGive != null) {
                // Apply a copy to the target with a fixed duration
                var copyNeg = new MobEffectInstance(
                    negativeToGive.m_19544_(),
                    SPREAD_EFFECT_DURATION,
                    negativeToGive.m_19564_(),
                    negativeToGive.m_19571_(),
                    negativeToGive.m_19572_(),
                    negativeToGive.m_19575_()
                );
                // The attacker's own instance is left in place; only the target gets a copy.
                target.m_7292_(copyNeg);
            }
        }
    }
}
