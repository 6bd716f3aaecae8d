/*
 * Drives the acdefense command through one server shared by both tests, checking the reply text
 * and the static flag in DefenseDebugState that the command flips. The flag outlives each test, so
 * every test must leave custom defense enabled, whatever order JUnit runs them in.
 */
package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.attributes.events.defense.DefenseDebugState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import standin.Host;

class CommandsTest {
    private static MinecraftServer server;

    @BeforeAll
    static void boot() {
        Host.boot();
        server = new MinecraftServer(4L);
    }

    private static String run(CommandSourceStack source, String command) {
        server.m_129892_().performPrefixedCommand(source, command);
        // Failures win over successes, so a refused command reports its error text; the last entry
        // is the newest reply when one source runs several commands, and an empty string means no
        // reply at all.
        var replies = source.getFailures().isEmpty() ? source.getSuccesses() : source.getFailures();
        return replies.isEmpty() ? "" : replies.get(replies.size() - 1).getString();
    }

    @Test
    void acdefenseSwitchesCustomDefense() {
        CommandSourceStack op = new CommandSourceStack(server, null, 2);
        assertEquals("Custom defense is ENABLED", run(op, "/acdefense status"));
        assertEquals("Custom defense DISABLED", run(op, "/acdefense off"));
        assertEquals("Custom defense is DISABLED", run(op, "/acdefense status"));
        assertEquals("Custom defense ENABLED", run(op, "/acdefense on"));
        // Ending with on restores the shared flag that the permission test expects to find
        // enabled.
        assertTrue(DefenseDebugState.isCustomDefenseEnabled());
    }

    @Test
    void acdefenseRefusesBelowPermissionLevelTwo() {
        CommandSourceStack player = new CommandSourceStack(server, null, 1);
        run(player, "/acdefense off");
        // Exactly one failure and no success show the command was rejected rather than run
        // quietly.
        assertEquals(1, player.getFailures().size());
        assertTrue(player.getSuccesses().isEmpty());
        assertTrue(DefenseDebugState.isCustomDefenseEnabled());
    }
}
