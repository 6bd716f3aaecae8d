package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Scales every player's block-breaking speed by the speed mining attribute; players without it, or
 * with a value of 0 or below, keep the original speed.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class SpeedMiningHandler {

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Null-safe retrieval of the speed mining attribute
        AttributeInstance inst = event.getEntity().m_21051_(AttributeInit.SPEED_MINING.get());
        if (inst == null) return;
        
        double bonus = inst.m_22135_();

        // If we don't have the upgrade, do nothing
        if (bonus <= 0.0) return;

        // Convert to a multiplier on top of 1.0x
        float speedMultiplier = (float) (1.0 + bonus);
        // A bonus of 0.25 gives a multiplier of 1.25, so an original speed of 4.0 becomes 5.0.
        event.setNewSpeed(event.getOriginalSpeed() * speedMultiplier);
    }
}
