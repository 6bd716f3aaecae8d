/*
 * Subscribes a static handler to LivingHurtEvent on the Forge event bus for the attributecore mod,
 * with a logger and a compile-time flag held as fields.
 */
package com.talvevio.attributecore.debug;

import com.mojang.logging.LogUtils;

import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "attributecore")
public class DamageDebugLogger {
    private static final Logger LOGGER = LogUtils.getLogger();

    // Default OFF.
    private static final boolean ENABLED = false;

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
    }
}
