/*
 * Listens for the Forge RegisterCommandsEvent and adds the acdefense tree to the dispatcher that
 * each firing of the event supplies.
 */
package com.talvevio.attributecore.commands;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        DefenseDebugCommand.register(event.getDispatcher());
    }
}
