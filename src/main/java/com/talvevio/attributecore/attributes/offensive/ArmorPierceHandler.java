package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class ArmorPierceHandler {

    /*
     * ARMOR SCALE
     *
     * Differenza ARMOR - PIERCE alla quale si raggiunge la riduzione massima.
     *
     * - Se ARMOR > PIERCE → danno ridotto progressivamente
     * - Se PIERCE >= ARMOR → danno pieno, come appena sotto l'armatura
     */
    private static final double ARMOR_SCALE = 3000.0D;

    /*
     * MAX RPG REDUCTION
     *
     * Massima riduzione percentuale applicabile dall'armatura.
     */
    private static final double MAX_RPG_REDUCTION = 0.85D; // 85%

    /*
     * FLOOR DANNO MINIMO
     *
     * Evita danni = 0 e mantiene sempre un minimo di efficacia:
     * il danno resta almeno al 15%.
     */
    private static final double MIN_DAMAGE_FACTOR = 0.15D;

    /*
     * Riduzione applicata quando PIERCE >= ARMOR: nessuna, il danno resta al 100%. Pierce just
     * below the armor already reaches the 1.0 cap, so more pierce never means less damage.
     */
    private static final double MIN_REDUCTION_WHEN_PIERCE = 0.0D;

    /*
     * PIERCE FLAT
     *
     * Ogni punto di PIERCE aggiunge un bonus fisso al fattore di danno:
     * es. 10 PIERCE → +0.005
     */
    private static final double PIERCE_FLAT_PER_POINT = 0.05D;

    /**
     * The fixed id lets updateArmorScore find and replace its own modifier.
     */
    private static final UUID ARMOR_MODIFIER_ID = UUID.fromString("b5d1c5c0-3e12-4a4b-9d3c-1a5f3c0f1234");

    private ArmorPierceHandler() {}

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) return;

        LivingEntity target = event.getEntity();
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;

        float originalDamage = event.getAmount();
        if (originalDamage <= 0.0F) return;

        // =====================================================
        // LETTURA ATTRIBUTI
        // =====================================================

        double armorScore = getAttributeValue(target, AttributeInit.ARMOR_SCORE.get());
        double pierce = getAttributeValue(attacker, AttributeInit.PIERCE.get());

        // Without armor score the damage is untouched, whatever the attacker's pierce.
        if (armorScore <= 0.0D) return; // Niente armatura = niente riduzione

        // =====================================================
        // APPLICAZIONE DANNO
        // =====================================================

        double damageFactor = calculateDamageFactor(armorScore, pierce);
        float newDamage = (float) (originalDamage * damageFactor);
        event.setAmount(newDamage);
    }

    private static double getAttributeValue(LivingEntity entity, Attribute attribute) {
        AttributeInstance inst = entity.m_21051_(attribute);
        return inst != null ? inst.m_22135_() : 0.0D;
    }

    /**
     * Armor 2000 and pierce 500 give diff 1500, fraction 0.5 and reduction 0.425. The flat bonus
     * is 500 * 0.0005 = 0.25, so the factor is 1 - 0.425 + 0.25 = 0.825.
     */
    private static double calculateDamageFactor(double armorScore, double pierce) {
        /*
         * STEP 1 — Se PIERCE >= ARMOR → nessuna riduzione
         */
        if (pierce >= armorScore) {
            return 1.0D - MIN_REDUCTION_WHEN_PIERCE; // 1.0
        }

        /*
         * STEP 2 — Riduzione in base alla differenza ARMOR - PIERCE,
         * scalata su ARMOR_SCALE e limitata a 1.
         */
        double difference = armorScore - pierce;
        // Differences of 3000 or more all give the full 85% reduction.
        double fraction = Math.min(difference / ARMOR_SCALE, 1.0D);

        /*
         * rpgReduction = fraction * 0.85
         *
         * Esempio:
         * differenza=3000 → fraction=1 → 85% reduction.
         * differenza=1500 → fraction=0.5 → 42.5% reduction.
         */
        double rpgReduction = fraction * MAX_RPG_REDUCTION;

        /*
         * STEP 3 — PIERCE FLAT BONUS
         */
        double pierceBoostFlat = pierce * PIERCE_FLAT_PER_POINT * 0.01;

        /*
         * STEP 4 — DAMAGE FACTOR FINALE
         *
         * (1 - rpgReduction + pierceBoostFlat)
         */
        double damageFactor = 1.0D - rpgReduction + pierceBoostFlat;

        /*
         * STEP 5 — Safety Bounds
         *
         * Non scendiamo MAI sotto MIN_DAMAGE_FACTOR (15%).
         * E nemmeno sopra 100%.
         */
        damageFactor = Math.max(MIN_DAMAGE_FACTOR, damageFactor);
        // The cap at 1.0 means pierce never raises damage above the incoming amount.
        damageFactor = Math.min(1.0D, damageFactor);

        return damageFactor;
    }

    // =========================================================
    // API: AUTOMAZIONE ARMATURA
    // =========================================================

    public static void updateArmorScore(ServerPlayer player, double value) {
        AttributeInstance inst = player.m_21051_(AttributeInit.ARMOR_SCORE.get());
        if (inst == null) return;

        // Removing by the fixed id before adding keeps one modifier from this method. Each call
        // replaces the previous value rather than stacking.
        inst.m_22120_(ARMOR_MODIFIER_ID);
        inst.m_22125_(new AttributeModifier(ARMOR_MODIFIER_ID, "armor_score", value, AttributeModifier.Operation.ADDITION));
    }
}
