/*
 * On hurt events, incoming damage is scaled by comparing the target's armor score with the
 * attacker's pierce. When pierce reaches the armor score, the amount passes unchanged. Otherwise
 * the gap between them, divided by ARMOR_SCALE, sets a reduction of up to 85%, a small pierce
 * bonus is added back, and the factor is clamped to [0.15, 1.0]. updateArmorScore sets the armor
 * score by swapping one additive modifier with a fixed UUID.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ArmorPierceHandler {

    /**
     * This is the armor-minus-pierce gap at which the reduction reaches its maximum; larger gaps
     * are capped at the same reduction.
     */
    private static final double ARMOR_SCALE = 3000.0;
    private static final double MAX_RPG_REDUCTION = 0.85;

    private static final double PIERCE_FLAT_PER_POINT = 0.05;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {

        LivingEntity target = event.getEntity();
        Entity sourceEntity = event.getSource().m_7639_();

        // Damage whose causing entity is absent or not living is left unchanged.
        if (!(sourceEntity instanceof LivingEntity attacker)) {
            return;
        }

        AttributeInstance armorAttr =
                target.m_21051_(AttributeInit.ARMOR_SCORE.get());

        AttributeInstance pierceAttr =
                attacker.m_21051_(AttributeInit.PIERCE.get());

        // Both sides must have the attribute, otherwise the damage is left unchanged.
        if (armorAttr == null || pierceAttr == null) {
            return;
        }

        float originalDamage = event.getAmount();
        if (originalDamage <= 0) {
            return;
        }

        double armorScore = armorAttr.m_22135_();
        double pierce = pierceAttr.m_22135_();

        if (armorScore <= 0) {
            return;
        }

        double factor;

        // Pierce at or above armor gives the full damage, as pierce just below it already does
        // through the 1.0 cap, so more pierce never means less damage.
        if (pierce >= armorScore) {

            double minReduction = 0.0;
            factor = 1.0 - minReduction;

            event.setAmount((float) (originalDamage * factor));
            return;
        }

        // Worked example: armor 1500 and pierce 500 give a difference of 1000 and a ratio of
        // 0.333. The reduction is 0.283 and the bonus is 500 * 0.05 * 0.01 = 0.25, so factor = 1 -
        // 0.283 + 0.25 = 0.967.
        double difference = armorScore - pierce;

        double reductionRatio =
                Math.min(difference / ARMOR_SCALE, 1.0);

        double rpgReduction =
                reductionRatio * MAX_RPG_REDUCTION;

        double pierceBonus =
                (pierce * PIERCE_FLAT_PER_POINT) * 0.01;

        factor = 1.0 - rpgReduction + pierceBonus;

        // The floor of 0.15 equals 1 - MAX_RPG_REDUCTION, so armor far above pierce still lets 15%
        // of the damage through. The ceiling stops a large pierce bonus from raising damage above
        // the original.
        factor = Math.max(0.15, Math.min(1.0, factor));

        event.setAmount((float) (originalDamage * factor));
    }

    private static final UUID ARMOR_MOD_ID =
            UUID.fromString("b5d1c5c0-3e12-4a4b-9d3c-1a5f3c0f1234");

    public static void updateArmorScore(ServerPlayer player, double value) {

        AttributeInstance inst =
                player.m_21051_(AttributeInit.ARMOR_SCORE.get());

        if (inst == null) return;

        // Removing the modifier by ARMOR_MOD_ID first means repeated calls replace the value
        // instead of stacking modifiers.
        inst.m_22120_(ARMOR_MOD_ID);

        inst.m_22125_(new AttributeModifier(
                ARMOR_MOD_ID,
                "armor_score",
                value,
                AttributeModifier.Operation.ADDITION
        ));
    }
}
