package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.effects.events.TimeRuptureEvents;
import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Marker: the window, the stored damage and the burst live in TimeRuptureEvents, which this class
 * feeds with the hurt events of a holder's hits.
 */
@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TimeRuptureEffect extends MobEffect {

    public TimeRuptureEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x6A5ACD);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(entity, attributeMap, amplifier);
        // Resets the stored hits and the HUD when the effect goes. Minecraft also calls this when
        // the effect is updated, and then the effect is still there.
        if (entity instanceof Player player && !player.m_21023_(ModEffects.TIME_RUPTURE.get())) {
            TimeRuptureEvents.clearPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof Player player && player.m_21023_(ModEffects.TIME_RUPTURE.get())) {
            TimeRuptureEvents.onPlayerImpact(player, event);
        }
    }
}
