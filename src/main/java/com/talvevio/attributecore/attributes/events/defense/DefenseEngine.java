/*
 * Turns a DefenseSnapshot into a DefenseResult. Armor, the virtual armor ProtectionCurve derives
 * from protection points, and weighted toughness are summed into one defense value. That value
 * becomes a damage-dependent mitigation fraction, which is then stacked with a resistance
 * reduction. Non-positive damage and bypassing sources return early. Each path logs when
 * DEBUG_MODE is on, and the class keeps no state between calls.
 */
package com.talvevio.attributecore.attributes.events.defense;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.attributes.events.defense.scaling.ProtectionCurve;
import com.talvevio.attributecore.config.AttributeCoreConfig;

import org.slf4j.Logger;

public class DefenseEngine {

    private static final Logger LOGGER = AttributeCore.LOGGER;

    /**
     * Caps armor mitigation and again the combined mitigation, so on the full path final damage is
     * at least 10% of incoming damage.
     */
    private static final float MAX_MITIGATION = 0.90f;
    /**
     * Each toughness point counts as 8 defense points; for example, toughness 2 adds 16.
     */
    private static final float TOUGHNESS_DEFENSE_BONUS = 8.0f;

    private DefenseEngine() {}

    private static void log(String message, Object... args) {
        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            LOGGER.info(message, args);
        }
    }

    public static DefenseResult calculate(DefenseSnapshot snapshot) {

        float incomingDamage = snapshot.incomingDamage();
        // Non-positive input skips every calculation and every cap.
        if (incomingDamage <= 0.0f) {
            log("[DEF-CALC-SKIP] target={} src={} attacker={} rawIn={} reason=non-positive",
                    snapshot.target().m_7755_().getString(),
                    snapshot.source().m_19385_(),
                    snapshot.source().m_7639_() != null ? snapshot.source().m_7639_().m_7755_().getString() : "none",
                    String.format("%.2f", incomingDamage));
            // Reductions and final damage are all zero here, and totalDefense holds raw armor rather
            // than the combined defense.
            return new DefenseResult(snapshot.armor(), snapshot.protectionPoints(), 0f, 0f, 0f, 0f, snapshot.resistanceLevel());
        }

        if (snapshot.bypassesArmor()) {
            log("[DEF-CALC-BYPASS] target={} src={} attacker={} rawIn={} armor={} tough={} prot={} resistance={} final={} reason=bypasses-armor",
                    snapshot.target().m_7755_().getString(),
                    snapshot.source().m_19385_(),
                    snapshot.source().m_7639_() != null ? snapshot.source().m_7639_().m_7755_().getString() : "none",
                    String.format("%.2f", incomingDamage),
                    String.format("%.2f", snapshot.armor()),
                    String.format("%.2f", snapshot.toughness()),
                    snapshot.protectionPoints(),
                    snapshot.resistanceLevel(),
                    String.format("%.2f", incomingDamage));
            // A bypassing source takes the full incoming damage, with every reduction at zero and
            // no resistance applied. As on the skip path, totalDefense here holds raw armor.
            return new DefenseResult(snapshot.armor(), snapshot.protectionPoints(), 0f, 0f, 0f, incomingDamage, snapshot.resistanceLevel());
        }

        float virtualArmor = ProtectionCurve.getVirtualArmor(snapshot.protectionPoints());

        float toughnessBonus = snapshot.toughness() * TOUGHNESS_DEFENSE_BONUS;

        float totalDefense = snapshot.armor() + virtualArmor + toughnessBonus;

        // The same defense mitigates less as damage rises. Defense 20 gives 20/25 = 0.8 against 5
        // damage but 0.5 against 20. The 0.9 cap applies once defense is at least nine times the
        // damage.
        float mitigation = totalDefense / (totalDefense + incomingDamage);
        mitigation = Math.min(mitigation, MAX_MITIGATION);

        // Each level adds 0.20, reaching the 0.80 limit at level 4, so levels above 4 add nothing.
        float resistanceMitigation = Math.min(snapshot.resistanceLevel() * 0.20f, 0.80f);
        // Reductions multiply on the damage that remains rather than adding. For example,
        // mitigation 0.5 with level 1 gives 1 - 0.5 * 0.8 = 0.6, not 0.7, so 20 damage becomes 8.
        // The cap is applied again because stacking can pass 0.9.
        float finalMitigation = 1.0f - ((1.0f - mitigation) * (1.0f - resistanceMitigation));
        finalMitigation = Math.min(finalMitigation, MAX_MITIGATION);

        float finalDamage = incomingDamage * (1.0f - finalMitigation);
        if (finalDamage < 0.0f) finalDamage = 0.0f;

        log("[DEF-CALC] target={} src={} attacker={} rawIn={} armorBase={} protPts={} virtualArmor={} tough={} toughBonus={} totalDefense={} armorMit={} resistanceLvl={} resistanceMit={} finalMit={} finalDamage={}",
                snapshot.target().m_7755_().getString(),
                snapshot.source().m_19385_(),
                snapshot.source().m_7639_() != null ? snapshot.source().m_7639_().m_7755_().getString() : "none",
                String.format("%.2f", incomingDamage),
                String.format("%.2f", snapshot.armor()),
                snapshot.protectionPoints(),
                String.format("%.2f", virtualArmor),
                String.format("%.2f", snapshot.toughness()),
                String.format("%.2f", toughnessBonus),
                String.format("%.2f", totalDefense),
                String.format("%.4f", mitigation),
                snapshot.resistanceLevel(),
                String.format("%.4f", resistanceMitigation),
                String.format("%.4f", finalMitigation),
                String.format("%.2f", finalDamage));

        // armorReduction receives the capped armor mitigation before resistance, and
        // totalReduction receives the capped combined value.
        return new DefenseResult(
                totalDefense,
                snapshot.protectionPoints(),
                mitigation,
                resistanceMitigation,
                finalMitigation,
                finalDamage,
                snapshot.resistanceLevel()
        );
    }
}
