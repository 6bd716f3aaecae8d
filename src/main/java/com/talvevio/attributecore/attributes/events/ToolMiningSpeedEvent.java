/*
 * Raises a player's break speed by the SPEED_MINING attribute value, read as a fraction: speed
 * becomes original × (1 + bonus), so a bonus of 0.5 turns 4.0 into 6.0.
 */
package com.talvevio.attributecore.attributes.events;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ToolMiningSpeedEvent {

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (event.getEntity() == null) return;

        AttributeInstance miningSpeedAttr =
                event.getEntity().m_21051_(AttributeInit.SPEED_MINING.get());

        if (miningSpeedAttr == null) return;

        double bonus = miningSpeedAttr.m_22135_();
        // Zero or negative values leave the speed untouched.
        if (bonus <= 0) return;

        event.setNewSpeed((float)(event.getOriginalSpeed() * (1.0 + bonus)));
    }
}
