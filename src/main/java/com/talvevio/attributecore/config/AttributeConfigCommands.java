/*
 * Registers an attributecore reloadDisplay command each time Forge raises the command registration
 * event on its main bus. Running the command loads AttributeDisplayConfig from disk again and
 * sends a confirmation back to the command source.
 */
package com.talvevio.attributecore.config;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class AttributeConfigCommands {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("attributecore")
                        .then(Commands.m_82127_("reloadDisplay")
                                .requires(source -> source.m_6761_(0))
                                .executes(context -> {
                                    AttributeDisplayConfig.reload();
                                    context.getSource().m_288197_(() -> Component.m_237113_("AttributeCore display config reloaded."), false);
                                    // Brigadier takes this count as the result, so 1 reports a
                                    // successful run even when the reload itself only logged an
                                    // error.
                                    return 1;
                                })
                        )
        );
    }
}
