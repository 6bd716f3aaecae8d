/*
 * Three listeners log the same LivingHurtEvent at HIGHEST, NORMAL and LOWEST priority. Any change
 * in the logged amount between them shows what listeners dispatched in between did to the hurt
 * amount. All of them go through a helper gated on DEBUG_MODE, tag each line with the
 * DefenseDebugState flag, and leave the event unchanged. Unlike DefenseEvents, they also log zero
 * and negative amounts. With debug on, one hurt event can therefore yield [DEF-HURT] lines from
 * both classes.
 */
package com.talvevio.attributecore.attributes.events.defense;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.config.AttributeCoreConfig;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class DefenseDebugHandler {

    /**
     * Messages go to the mod's main logger, so they appear under that logger's name rather than
     * this class's.
     */
    private static final Logger LOGGER = AttributeCore.LOGGER;

    private DefenseDebugHandler() {
    }

    private static void log(String message, Object... args) {
        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            LOGGER.info(message, args);
        }
    }

    // Early hook that runs before normal-priority LivingHurtEvent handlers; logs only.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurtHighest(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // The thread name is included so that lines fired on different threads can be told apart.
        log("[DEF-EVENT-HIGHEST-ENTER] thread={} custom={} amount={} target={} src={} attacker={}",
            Thread.currentThread().getName(),
            DefenseDebugState.isCustomDefenseEnabled() ? "ON" : "OFF",
            String.format("%.2f", event.getAmount()),
            target.m_7755_().getString(),
            event.getSource().m_19385_(),
            event.getSource().m_7639_() == null ? "none" : event.getSource().m_7639_().m_7755_().getString());
    }

    /**
     * This listener shares its priority band with listeners that declare none, so the logged
     * amount may or may not include their changes.
     */
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        int resistanceLevel = target.m_21023_(MobEffects.f_19606_)
            ? target.m_21124_(MobEffects.f_19606_).m_19564_() + 1
            : 0;
        // The resistance level and attribute values are read at log time, so they reflect the
        // target as it is when this listener runs.
        log("[DEF-HURT] custom={} target={} src={} attacker={} hp={}/{} absorption={} armor={} tough={} kbRes={} resistance={} hurtAmount={}",
            DefenseDebugState.isCustomDefenseEnabled() ? "ON" : "OFF",
            target.m_7755_().getString(),
            event.getSource().m_19385_(),
            event.getSource().m_7639_() == null ? "none" : event.getSource().m_7639_().m_7755_().getString(),
            String.format("%.2f", target.m_21223_()),
            String.format("%.2f", target.m_21233_()),
            String.format("%.2f", target.m_6103_()),
            target.m_21230_(),
            String.format("%.2f", target.m_21133_(Attributes.f_22285_)),
            String.format("%.2f", target.m_21133_(Attributes.f_22278_)),
            resistanceLevel,
            String.format("%.2f", event.getAmount()));
    }

    // Late hook that runs after other LivingHurtEvent handlers to log the resulting amount.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurtLowest(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        int resistanceLevel = target.m_21023_(MobEffects.f_19606_)
            ? target.m_21124_(MobEffects.f_19606_).m_19564_() + 1
            : 0;
        // Here finalApplied is the hurt amount after every LivingHurtEvent listener has run, not a
        // LivingDamageEvent value. Only the [DEF-DAMAGE] tag is shared with DefenseEvents.
        log("[DEF-DAMAGE] custom={} target={} src={} attacker={} hp={}/{} absorption={} armor={} tough={} kbRes={} resistance={} finalApplied={}",
            DefenseDebugState.isCustomDefenseEnabled() ? "ON" : "OFF",
            target.m_7755_().getString(),
            event.getSource().m_19385_(),
            event.getSource().m_7639_() == null ? "none" : event.getSource().m_7639_().m_7755_().getString(),
            String.format("%.2f", target.m_21223_()),
            String.format("%.2f", target.m_21233_()),
            String.format("%.2f", target.m_6103_()),
            target.m_21230_(),
            String.format("%.2f", target.m_21133_(Attributes.f_22285_)),
            String.format("%.2f", target.m_21133_(Attributes.f_22278_)),
            resistanceLevel,
            String.format("%.2f", event.getAmount()));
    }
}
