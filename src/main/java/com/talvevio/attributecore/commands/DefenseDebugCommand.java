/*
 * Builds the acdefense command tree. Its on and off literals flip the shared custom-defense flag
 * in DefenseDebugState, and status reads that flag back; each replies to the command source with a
 * text component. The tree is registered once on the dispatcher that ModCommands passes in, and
 * the predicate given to requires, m_6761_(2) on the source, gates all three subcommands at once.
 */
package com.talvevio.attributecore.commands;

import com.talvevio.attributecore.attributes.events.defense.DefenseDebugState;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class DefenseDebugCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // All subcommands are children of one root literal that has no executes of its own, so a
        // bare acdefense with no child is rejected by Brigadier as incomplete.
        dispatcher.register(
                Commands.m_82127_("acdefense")
                        .requires(src -> src.m_6761_(2))
                        .then(
                                Commands.m_82127_("on")
                                        .executes(ctx -> {
                                            // The CombatRules mixin reads this flag at the start
                                            // of each absorb call, so the change applies from the
                                            // next hit.
                                            DefenseDebugState.setCustomDefenseEnabled(true);
                                            // The second argument is true here and in off but
                                            // false in status, so the two state changes are sent
                                            // with a different flag than the read-only query.
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Custom defense ENABLED"),
                                                    true
                                            );
                                            return 1;
                                        })
                        )
                        .then(
                                Commands.m_82127_("off")
                                        .executes(ctx -> {
                                            DefenseDebugState.setCustomDefenseEnabled(false);
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_("Custom defense DISABLED"),
                                                    true
                                            );
                                            return 1;
                                        })
                        )
                        .then(
                                Commands.m_82127_("status")
                                        .executes(ctx -> {
                                            boolean enabled = DefenseDebugState.isCustomDefenseEnabled();
                                            ctx.getSource().m_288197_(
                                                    () -> Component.m_237113_(
                                                            "Custom defense is " + (enabled ? "ENABLED" : "DISABLED")
                                                    ),
                                                    false
                                            );
                                            return 1;
                                        })
                        )
        );
    }
}
