/*
 * Adds flat bonus damage to hits from a player, based on how many beneficial effects the attacker
 * has and how many harmful effects the target has. Each count is multiplied by its own attacker
 * attribute value. The two contributions are summed, capped at 40, and added to the event amount.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class DamageScalingHandler {

    /**
     * HIGHEST priority runs this before lower-priority LivingHurtEvent listeners, so they see the
     * boosted amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player attacker)) return;
        LivingEntity target = event.getEntity();
        // The bonus is applied only when the target's m_9236_().f_46443_ flag is false.
        if (target == null || target.m_9236_().f_46443_) return;

        float baseDamage = event.getAmount();
        // Zero or negative damage is left as is, so the bonus never turns a zero hit into a
        // damaging one.
        if (baseDamage <= 0) return;

        double bonusDamage = 0.0;

        // Cada efecto beneficioso del atacante añade bonus plano
        AttributeInstance buffAttr = attacker.m_21051_(AttributeInit.DAMAGE_PER_POSITIVE_EFFECT.get());
        // The attacker may lack the attribute, giving null; that part of the bonus is then
        // skipped.
        if (buffAttr != null) {
            double perBuff = buffAttr.m_22135_();
            if (perBuff > 0) {
                int positiveCount = 0;
                for (MobEffectInstance eff : attacker.m_21220_()) {
                    if (eff.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL) positiveCount++;
                }
                if (positiveCount > 0) {
                    // Example: 3 beneficial effects with perBuff 1.5 give +4.5.
                    bonusDamage += perBuff * positiveCount;
                    if (AttributeCoreConfig.DEBUG_MODE.get()) {
                        AttributeCore.LOGGER.info("[DamageScaling] {} buffs Ã— {} = +{} daÃ±o plano", positiveCount, perBuff, perBuff * positiveCount);
                    }
                }
            }
        }

        // Cada efecto negativo en el objetivo añade bonus plano
        AttributeInstance debuffAttr = attacker.m_21051_(AttributeInit.DAMAGE_VS_DEBUFFED_TARGET.get());
        if (debuffAttr != null) {
            double perDebuff = debuffAttr.m_22135_();
            if (perDebuff > 0) {
                int negativeCount = 0;
                // The effects counted here are the target's, but the per-debuff value is read from
                // the attacker's attribute.
                for (MobEffectInstance eff : target.m_21220_()) {
                    if (eff.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) negativeCount++;
                }
                if (negativeCount > 0) {
                    bonusDamage += perDebuff * negativeCount;
                    if (AttributeCoreConfig.DEBUG_MODE.get()) {
                        AttributeCore.LOGGER.info("[DamageScaling] {} debuffs Ã— {} = +{} daÃ±o plano", negativeCount, perDebuff, perDebuff * negativeCount);
                    }
                }
            }
        }

        if (bonusDamage > 0) {
            // The cap covers the combined bonus, not the base damage. Example: 5 buffs × 5.0 plus
            // 3 debuffs × 5.0 gives 40, and 5 debuffs would give 50, which is cut to 40.
            bonusDamage = Math.min(bonusDamage, 40.0);
            float finalDamage = baseDamage + (float) bonusDamage;
            event.setAmount(finalDamage);
            if (AttributeCoreConfig.DEBUG_MODE.get()) {
                AttributeCore.LOGGER.info("[DamageScaling] DaÃ±o base: {} + {} plano = {}", baseDamage, bonusDamage, finalDamage);
            }
        }
    }
}
