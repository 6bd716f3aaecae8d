/*
 * Injects at the head of the two CombatRules absorb methods and cancels them with its own return
 * value, except when an input is not finite. Each call first computes a vanilla-style fallback,
 * then reads the target and source stored by DamageCalculatorMixinState. In the armor method,
 * missing context or custom defense turned off returns that fallback; in the magic method only
 * custom defense turned off does. With custom defense on, armor absorption runs a DefenseSnapshot
 * through DefenseEngine, while magic absorption applies a capped protection cut for one tagged
 * damage type and returns all other damage unreduced.
 */
package com.talvevio.attributecore.mixin;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.attributes.events.defense.DefenseDebugFormatter;
import com.talvevio.attributecore.attributes.events.defense.DefenseDebugState;
import com.talvevio.attributecore.attributes.events.defense.DefenseEngine;
import com.talvevio.attributecore.attributes.events.defense.DefenseResult;
import com.talvevio.attributecore.attributes.events.defense.DefenseSnapshot;
import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.internal.defense.DamageCalculatorMixinState;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the vanilla CombatRules armor and magic absorption with the custom defense
 * engine when custom defense is enabled; otherwise returns the vanilla math, which is
 * wrapped in attributecore$vanillaArmor(...) and attributecore$vanillaMagic(...).
 */

@Mixin(CombatRules.class)
public class DamageCalculatorMixin {

    @Unique
    private static final Logger LOGGER = AttributeCore.LOGGER;

    /**
     * The callers still build their String.format arguments when debug is off, because those
     * arguments are evaluated before log is entered.
     */
    @Unique
    private static void log(String message, Object... args) {
        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            LOGGER.info(message, args);
        }
    }




    /**
     * @param damage raw incoming damage before armor is applied
     * @param armor total vanilla armor attribute value
     * @param armorToughness total vanilla armor toughness attribute value
     *
     * Note:
     * toughness reduces how much a large hit lowers the effective vanilla armor.
     */
    @Inject(
            method = "getDamageAfterAbsorb",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void getDamageLeft(
            float damage,
            float armor,
            float armorToughness,
            CallbackInfoReturnable<Float> cir
    ) {
        // Read once at entry so that every branch of this call sees the same flag value.
        boolean customEnabled = DefenseDebugState.isCustomDefenseEnabled();

        log("[DEF-MIXIN-ENTER-ARMOR] thread={} custom={} rawIn={} argArmor={} argTough={}",
                Thread.currentThread().getName(),
                customEnabled ? "ON" : "OFF",
                String.format("%.2f", damage),
                String.format("%.2f", armor),
                String.format("%.2f", armorToughness));

        // Returning without setReturnValue leaves the callback uncancelled, so the original
        // CombatRules body runs on NaN or infinite input instead of any path here.
        if (!Float.isFinite(damage) || !Float.isFinite(armor) || !Float.isFinite(armorToughness)) {
            log("[DEF-MIXIN-ABORT-ARMOR] reason=non-finite damage={} armor={} tough={}",
                    damage, armor, armorToughness);
            return;
        }

        // These are null unless the caller wrapped this call in set and clear on the same thread.
        LivingEntity target = DamageCalculatorMixinState.getTarget();
        DamageSource source = DamageCalculatorMixinState.getSource();

        // Computed before any branch so that every exit, including the catch, has a fallback
        // value.
        float vanillaOut = attributecore$vanillaArmor(damage, armor, armorToughness);
        float vanillaReduction = DefenseDebugFormatter.reductionPercent(damage, vanillaOut);

        log("[DEF-MIXIN-CONTEXT-ARMOR] custom={} target={} src={} attacker={} vanillaOut={} vanillaRed={}% ",
                customEnabled ? "ON" : "OFF",
                target == null ? "null" : target.m_7755_().getString(),
                source == null ? "null" : source.m_19385_(),
                source == null || source.m_7639_() == null ? "none" : source.m_7639_().m_7755_().getString(),
                String.format("%.2f", vanillaOut),
                String.format("%.2f", vanillaReduction));

        // Without both values the custom path is not tried; setting the return value cancels the
        // original method body.
        if (target == null || source == null) {
            log("[DEF-ARMOR-VANILLA] custom={} target=unknown src=unknown rawIn={} armor={} tough={} out={} reduced={}% reason=no-context",
                    customEnabled ? "ON" : "OFF",
                    String.format("%.2f", damage),
                    String.format("%.2f", armor),
                    String.format("%.2f", armorToughness),
                    String.format("%.2f", vanillaOut),
                    String.format("%.2f", vanillaReduction));

            cir.setReturnValue(vanillaOut);
            return;
        }

        log("[DEF-HIT] phase=armor-entry custom={} {} rawIn={} argArmor={} argTough={}",
                customEnabled ? "ON" : "OFF",
                DefenseDebugFormatter.entityState(target, source),
                String.format("%.2f", damage),
                String.format("%.2f", armor),
                String.format("%.2f", armorToughness));

        // With custom defense off, the fallback takes the place of the vanilla result, so the
        // original body is still skipped.
        if (!customEnabled) {
            log("[DEF-ARMOR-VANILLA] {} rawIn={} armorOut={} reduced={}% reason=custom-off-vanilla-pure",
                    DefenseDebugFormatter.entityState(target, source),
                    String.format("%.2f", damage),
                    String.format("%.2f", vanillaOut),
                    String.format("%.2f", vanillaReduction));

            cir.setReturnValue(vanillaOut);
            return;
        }

        // The engine sees only the raw damage plus the target and source; the armor and toughness
        // arguments feed only the fallback and the logs.
        try {
            DefenseSnapshot snapshot = DefenseSnapshot.capture(target, source, damage);
            DefenseResult result = DefenseEngine.calculate(snapshot);

            float customOut = result.finalDamage();
            float customReduction = DefenseDebugFormatter.reductionPercent(damage, customOut);

            log("[DEF-ARMOR-CUSTOM] {} rawIn={} vanillaOut={} vanillaRed={}% customOut={} customRed={}% prot={} totalArmor={} armorRed={} hitScale={} totalRed={}",
                    DefenseDebugFormatter.entityState(target, source),
                    String.format("%.2f", damage),
                    String.format("%.2f", vanillaOut),
                    String.format("%.2f", vanillaReduction),
                    String.format("%.2f", customOut),
                    String.format("%.2f", customReduction),
                    snapshot.protectionPoints(),
                    String.format("%.2f", result.totalDefense()),
                    String.format("%.4f", result.armorReduction()),
                    String.format("%.4f", result.resistanceReduction()),
                    String.format("%.4f", result.totalReduction()));

            cir.setReturnValue(customOut);
        } catch (Throwable t) {
            // Any Throwable from capture or the engine is logged at error level regardless of
            // DEBUG_MODE, and the hit falls back to vanillaOut instead of propagating.
            LOGGER.error("[DEF-MIXIN-CUSTOM-ERROR] armor path failed", t);
            cir.setReturnValue(vanillaOut);
        }
    }

    @Inject(
            method = "getDamageAfterMagicAbsorb",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void getInflictedDamage(
            float damage,
            float prot,
            CallbackInfoReturnable<Float> cir
    ) {
        boolean customEnabled = DefenseDebugState.isCustomDefenseEnabled();

        log("[DEF-MIXIN-ENTER-MAGIC] thread={} custom={} rawIn={} prot={}",
                Thread.currentThread().getName(),
                customEnabled ? "ON" : "OFF",
                String.format("%.2f", damage),
                String.format("%.2f", prot));

        // As in the armor path, no return value is set, so the original method runs.
        if (!Float.isFinite(damage) || !Float.isFinite(prot)) {
            log("[DEF-MIXIN-ABORT-MAGIC] reason=non-finite damage={} prot={}", damage, prot);
            return;
        }

        LivingEntity target = DamageCalculatorMixinState.getTarget();
        DamageSource source = DamageCalculatorMixinState.getSource();

        float vanillaOut = attributecore$vanillaMagic(damage, prot);
        float vanillaReduction = DefenseDebugFormatter.reductionPercent(damage, vanillaOut);

        log("[DEF-MIXIN-CONTEXT-MAGIC] custom={} target={} src={} attacker={} vanillaOut={} vanillaRed={}% ",
                customEnabled ? "ON" : "OFF",
                target == null ? "null" : target.m_7755_().getString(),
                source == null ? "null" : source.m_19385_(),
                source == null || source.m_7639_() == null ? "none" : source.m_7639_().m_7755_().getString(),
                String.format("%.2f", vanillaOut),
                String.format("%.2f", vanillaReduction));

        // This block only logs; unlike the armor path, missing context does not decide the result
        // here.
        if (target != null && source != null) {
            log("[DEF-MAGIC] custom={} {} rawIn={} protPoints={} vanillaOut={} reduced={}% ",
                    customEnabled ? "ON" : "OFF",
                    DefenseDebugFormatter.entityState(target, source),
                    String.format("%.2f", damage),
                    String.format("%.2f", prot),
                    String.format("%.2f", vanillaOut),
                    String.format("%.2f", vanillaReduction));
        }

        // With custom defense off, the fallback is returned whether or not context was found.
        if (!customEnabled) {
            log("[DEF-MAGIC-VANILLA] custom=OFF rawIn={} prot={} vanillaOut={}",
                    String.format("%.2f", damage),
                    String.format("%.2f", prot),
                    String.format("%.2f", vanillaOut));

            cir.setReturnValue(vanillaOut);
            return;
        }

        // Only sources carrying the DamageTypeTags f_268490_ tag get the protection cut; the null
        // checks come first because the tag test dereferences source.
        if (target != null && source != null && source.m_269533_(DamageTypeTags.f_268490_)) {
            try {
                DefenseSnapshot snapshot = DefenseSnapshot.capture(target, source, damage);

                // Each protection point cuts 4%, capped at 40%: 5 points give 0.20, so 10 damage
                // becomes 8; 10 or more points give 0.40, so 10 damage becomes 6.
                float protReduction = Math.min(snapshot.protectionPoints() * 0.04F, 0.40F);
                float damageAfterProt = damage * (1.0F - protReduction);

                log("[DEF-MAGIC-CUSTOM-BYPASS] target={} rawIn={} protPoints={} protRed={}% out={} reason=bypasses-armor-custom-prot",
                        target.m_7755_().getString(),
                        String.format("%.2f", damage),
                        snapshot.protectionPoints(),
                        String.format("%.2f", protReduction * 100.0F),
                        String.format("%.2f", damageAfterProt));

                cir.setReturnValue(damageAfterProt);
            } catch (Throwable t) {
                // A failure while capturing the snapshot falls back to the vanilla magic value.
                LOGGER.error("[DEF-MIXIN-CUSTOM-ERROR] magic bypass path failed", t);
                cir.setReturnValue(vanillaOut);
            }

            return;
        }

        // With custom defense on, a call that has no context or lacks the tag returns the raw
        // damage with no magic reduction.
        log("[DEF-MAGIC-BYPASS] custom=ON rawIn={} returned={} reason=custom-engine-handles-protection",
                String.format("%.2f", damage),
                String.format("%.2f", damage));

        cir.setReturnValue(damage);
    }
    /**
     * Worked example: damage 10, armor 20 and toughness 8 give a divisor of 4 and an effective
     * armor of max(4, 17.5) = 17.5, under the 20 cap, so the output is 10 × (1 − 0.7) = 3.
     * Effective armor never drops below 20% of armor, and the 20 cap limits the cut to 80%.
     */
    @Unique
    private static float attributecore$vanillaArmor(float damage, float armor, float armorToughness) {
        float divisor = 2.0F + armorToughness / 4.0F;
        float effectiveArmor = Math.max(armor * 0.2F, armor - damage / divisor);
        effectiveArmor = Math.min(effectiveArmor, 20.0F);

        return damage * (1.0F - effectiveArmor / 25.0F);
    }

    /**
     * Protection is clamped to 0..20 before the same divide-by-25 step: 30 becomes 20, so 10
     * damage returns 2; a negative value becomes 0 and damage passes through unchanged.
     */
    @Unique
    private static float attributecore$vanillaMagic(float damage, float protection) {
        float clampedProtection = Math.min(Math.max(protection, 0.0F), 20.0F);

        return damage * (1.0F - clampedProtection / 25.0F);
    }



}
