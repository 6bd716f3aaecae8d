/*
 * Two Forge listeners log a target's defensive state, once when it is hurt and once when damage is
 * applied, and neither changes the event. Each returns early on non-positive amounts. Otherwise it
 * reads the resistance effect, toughness and knockback values from the target and passes them,
 * with the shared DefenseDebugState flag, to a log helper that prints only while DEBUG_MODE is on.
 * The two handlers build the same field list and differ only in the event type and the label on
 * the final amount.
 */
package com.talvevio.attributecore.attributes.events;

import com.talvevio.attributecore.attributes.events.defense.DefenseDebugState;
import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.mojang.logging.LogUtils;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DefenseEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * The config flag is read on every call. The caller still builds its formatted argument
     * strings before this check runs, whether or not anything is printed.
     */
    private static void log(String message, Object... args) {
        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            LOGGER.info(message, args);
        }
    }

    // Diagnostic hook only: logs the target's defensive state, performs no calculations.
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        float hurtAmount = event.getAmount();

        // Hits that deal zero or negative damage produce no log line.
        if (hurtAmount <= 0.0f) {
            return;
        }

        MobEffectInstance resistance = target.m_21124_(MobEffects.f_19606_);
        // The level is 0 when the lookup returns null, and m_19564_() plus one otherwise.
        int resistanceLevel = resistance != null ? resistance.m_19564_() + 1 : 0;
        double toughness = target.m_21133_(Attributes.f_22285_);
        double kbRes = target.m_21133_(Attributes.f_22278_);

        // Numbers are pre-formatted to two decimals because the logger's {} placeholders only call
        // toString. The armor value from m_21230_() is passed unformatted. The attacker column
        // falls back to "none" when m_7639_() is null.
        log("[DEF-HURT] custom={} target={} src={} attacker={} hp={}/{} absorption={} armor={} tough={} kbRes={} resistance={} hurtAmount={}",
            DefenseDebugState.isCustomDefenseEnabled() ? "ON" : "OFF",
            target.m_7755_().getString(),
            event.getSource().m_19385_(),
            event.getSource().m_7639_() != null ? event.getSource().m_7639_().m_7755_().getString() : "none",
            String.format("%.2f", target.m_21223_()),
            String.format("%.2f", target.m_21233_()),
            String.format("%.2f", target.m_6103_()),
            target.m_21230_(),
            String.format("%.2f", toughness),
            String.format("%.2f", kbRes),
            resistanceLevel,
            String.format("%.2f", hurtAmount));
    }

    // Diagnostic hook only: logs the damage amount reported by LivingDamageEvent.
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        float finalAmount = event.getAmount();

        // Same guard as the hurt handler, applied here to the amount this event reports.
        if (finalAmount <= 0.0f) {
            return;
        }

        MobEffectInstance resistance = target.m_21124_(MobEffects.f_19606_);
        int resistanceLevel = resistance != null ? resistance.m_19564_() + 1 : 0;
        double toughness = target.m_21133_(Attributes.f_22285_);
        double kbRes = target.m_21133_(Attributes.f_22278_);

        // The columns match the hurt log in order, and only the tag and the last label differ, so
        // the two lines for one hit can be compared field by field.
        log("[DEF-DAMAGE] custom={} target={} src={} attacker={} hp={}/{} absorption={} armor={} tough={} kbRes={} resistance={} finalApplied={}",
            DefenseDebugState.isCustomDefenseEnabled() ? "ON" : "OFF",
            target.m_7755_().getString(),
            event.getSource().m_19385_(),
            event.getSource().m_7639_() != null ? event.getSource().m_7639_().m_7755_().getString() : "none",
            String.format("%.2f", target.m_21223_()),
            String.format("%.2f", target.m_21233_()),
            String.format("%.2f", target.m_6103_()),
            target.m_21230_(),
            String.format("%.2f", toughness),
            String.format("%.2f", kbRes),
            resistanceLevel,
            String.format("%.2f", finalAmount));
    }
}
