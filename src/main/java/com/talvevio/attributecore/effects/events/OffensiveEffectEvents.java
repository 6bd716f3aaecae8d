package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.attributes.offensive.WitherDamageHandler;
import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles offensive effect applications on hit.
 * 
 * Only refreshes effects when the amplifier is higher or the effect is nearly expired.
 */
@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OffensiveEffectEvents {

    // Duration constants (in ticks, 20 ticks = 1 second)
    private static final int TOXIC_DURATION = 120; // 6 seconds
    private static final int WITHERING_DURATION = 100; // 5 seconds
    private static final int STARVING_DURATION = 240; // 12 seconds
    private static final int CURSING_DURATION = 160; // 8 seconds
    private static final int BLEEDING_TOUCH_DURATION = 60; // 3 seconds
    private static final int DOOMBRINGER_DURATION = 200; // 10 seconds

    // INCENDIARY: applied in seconds so vanilla handles the actual tick burning
    private static final int INCENDIARY_FIRE_SECONDS = 4;

    // Only refresh if effect has less than this much time remaining (in ticks)
    // This prevents re-applying every hit when effect is nearly at max duration
    private static final int MIN_REFRESH_REMAINING = 20; // 1 second

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Validate damage
        if (event.getAmount() <= 0) return;
        
        // Check if attacker is a player or mob
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        
        // Skip client-side
        if (attacker.m_9236_().f_46443_) return;

        // Get the entity being hit
        LivingEntity target = event.getEntity();
        
        // Validate target
        if (target == null || !target.m_6084_()) return;
        
        // Skip self-damage
        if (target == attacker) return;

        // ========== TOXIC: Poison on hit ==========
        MobEffectInstance toxic = attacker.m_21124_(ModEffects.TOXIC.get());
        if (toxic != null) {
            // The target's amplifier copies the attacker's. For example, TOXIC at amplifier 1
            // gives poison at amplifier 1 for 120 ticks.
            applyOrRefreshVanillaEffect(target, MobEffects.f_19614_, TOXIC_DURATION, toxic.m_19564_(), attacker);
        }

        // ========== WITHERING: Wither on hit ==========
        MobEffectInstance withering = attacker.m_21124_(ModEffects.WITHERING.get());
        if (withering != null) {
            // Same refresh rule as applyOrRefreshVanillaEffect, through the wither applier so the
            // wither ticks count as this attacker's for the wither damage attributes.
            MobEffectInstance wither = target.m_21124_(MobEffects.f_19615_);
            if (wither == null || wither.m_19564_() < withering.m_19564_() || wither.m_19557_() <= MIN_REFRESH_REMAINING) {
                WitherDamageHandler.applyWither(target, attacker,
                        new MobEffectInstance(MobEffects.f_19615_, WITHERING_DURATION, withering.m_19564_()), 1.0D);
            }
        }

        // ========== INCENDIARY: Apply in seconds, vanilla handles ticking ==========
        MobEffectInstance incendiary = attacker.m_21124_(ModEffects.INCENDIARY.get());
        // Only re-ignite when fewer than 70 fire ticks remain
        if (incendiary != null && target.m_20094_() < 70) {
            // 4 seconds is 80 ticks. The threshold of 70 stops hits during roughly the first 10
            // ticks of a burn from resetting it.
            target.m_20254_(INCENDIARY_FIRE_SECONDS);
        }

        // ========== STARVING: Ravenous Hunger on hit ==========
        MobEffectInstance starving = attacker.m_21124_(ModEffects.STARVING.get());
        if (starving != null) {
            applyOrRefreshCustomEffect(target, ModEffects.RAVENOUS_HUNGER.get(), STARVING_DURATION, starving.m_19564_());
        }

        // ========== CURSING: Cursed on hit ==========
        MobEffectInstance cursing = attacker.m_21124_(ModEffects.CURSING.get());
        if (cursing != null) {
            applyOrRefreshCustomEffect(target, ModEffects.CURSED.get(), CURSING_DURATION, cursing.m_19564_());
        }

        // ========== BLEEDING TOUCH: Bleeding on hit ==========
        MobEffectInstance bleedingTouch = attacker.m_21124_(ModEffects.BLEEDING_TOUCH.get());
        if (bleedingTouch != null) {
            applyOrRefreshCustomEffect(target, ModEffects.BLEEDING.get(), BLEEDING_TOUCH_DURATION, bleedingTouch.m_19564_());
        }

        // ========== DOOMBRINGER: Doomed on hit ==========
        MobEffectInstance doombringer = attacker.m_21124_(ModEffects.DOOMBRINGER.get());
        // Unlike the other effects, DOOMED is never refreshed or upgraded while the target already
        // has it.
        if (doombringer != null && !target.m_21023_(ModEffects.DOOMED.get())) {
            target.m_7292_(new MobEffectInstance(ModEffects.DOOMED.get(), DOOMBRINGER_DURATION, doombringer.m_19564_()));
        }
    }

    /**
     * Apply vanilla effect or extend if already present and nearly expired. The attacker is the
     * effect's source entity, so listeners know who caused it.
     */
    private static void applyOrRefreshVanillaEffect(LivingEntity target, MobEffect effect, int duration, int amplifier, LivingEntity source) {
        MobEffectInstance current = target.m_21124_(effect);
        
        if (current == null) {
            // No effect - apply new
            target.m_147207_(new MobEffectInstance(effect, duration, amplifier), source);
        } else if (current.m_19564_() < amplifier || current.m_19557_() <= MIN_REFRESH_REMAINING) {
            // Higher amplifier or nearly expired - reapply
            target.m_147207_(new MobEffectInstance(effect, duration, amplifier), source);
        }
    }

    /**
     * Apply custom effect or extend if already present and nearly expired.
     */
    private static void applyOrRefreshCustomEffect(LivingEntity target, MobEffect effect, int duration, int amplifier) {
        // Same refresh rule as applyOrRefreshVanillaEffect: a higher amplifier or at most
        // MIN_REFRESH_REMAINING ticks left triggers a reapply.
        MobEffectInstance current = target.m_21124_(effect);
        
        if (current == null) {
            target.m_7292_(new MobEffectInstance(effect, duration, amplifier));
        } else if (current.m_19564_() < amplifier || current.m_19557_() <= MIN_REFRESH_REMAINING) {
            target.m_7292_(new MobEffectInstance(effect, duration, amplifier));
        }
    }
}
