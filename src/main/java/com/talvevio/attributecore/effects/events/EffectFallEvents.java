package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class EffectFallEvents {

    // Cancels all fall damage while the Feather Step effect is active. Applies to any entity that has the effect, not just players.
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        // Feather Step: no fall damage
        if (event.getEntity().m_21023_(ModEffects.FEATHER_STEP.get())) {
            // The whole event is cancelled, so the fall height does not matter and no damage is
            // dealt.
            event.setCanceled(true);
        }
    }
}
