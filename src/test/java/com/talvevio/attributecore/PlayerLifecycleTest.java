/*
 * Checks that the per-player state some effects keep is removed when a player leaves, changes
 * level or when the server stops. Blood Rage stacks and the speed they add are checked after
 * removePlayer. A Magma Walker is sent to another level and back to check that it paves on the
 * first tick after returning. Time Rupture hits are stored, the server is stopped, and the player
 * joins a new server under the same name to check that only the new hit counts. The effect,
 * dummy-target and hit helpers come from CombatEffectsTest.
 */
package com.talvevio.attributecore;

import static com.talvevio.attributecore.CombatEffectsTest.dummy;
import static com.talvevio.attributecore.CombatEffectsTest.give;
import static com.talvevio.attributecore.CombatEffectsTest.hit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.client.overlays.timerupture.TimeRuptureClientData;
import com.talvevio.attributecore.effects.beneficial.BloodRageEffect;
import com.talvevio.attributecore.init.ModEffects;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** A player leaving, a player changing dimension and the server stopping drop the state the mod keeps per player. */
class PlayerLifecycleTest {
    private final TestWorld world = new TestWorld();

    @Test
    void leavingDropsBloodRageStacks() {
        ServerPlayer player = world.player();
        Zombie zombie = dummy(world.zombie());
        give(player, ModEffects.BLOOD_RAGE, 100, 0);
        // The player's value of this attribute before any stacks exist, to compare after leaving.
        double speed = player.m_21133_(Attributes.f_22283_);
        hit(player, zombie);
        hit(player, zombie);
        // Two hits give two stacks.
        assertEquals(2, BloodRageEffect.getCurrentStacks(player));
        world.server.removePlayer(player);
        // Leaving clears the stacks.
        assertEquals(0, BloodRageEffect.getCurrentStacks(player));
        // The attribute value that stacking changed goes back to what it was before the hits.
        assertEquals(speed, player.m_21133_(Attributes.f_22283_), 1.0e-6);
    }

    @Test
    void aMagmaWalkerBackFromTheNetherPavesAtOnce() {
        ServerPlayer walker = world.player();
        BlockPos first = new BlockPos(1, 63, 0);
        BlockPos second = new BlockPos(11, 63, 0);
        // Both positions get the same block; the first is next to the spawn point and the second
        // is ten blocks along x.
        world.level.m_7731_(first, Blocks.f_49991_.m_49966_(), 3);
        world.level.m_7731_(second, Blocks.f_49991_.m_49966_(), 3);
        give(walker, ModEffects.MAGMA_WALKER, 600, 0);
        world.tick(1);
        // After one tick the effect has paved the block next to the player.
        assertTrue(world.level.m_8055_(first).m_60713_(Blocks.f_50080_));
        walker.m_8999_(world.server.m_129880_(Level.f_46429_), 10.5, 64.0, 0.5, 0.0f, 0.0f);
        // Back in the first level, at the second block, after a stop in another level.
        walker.m_8999_(world.level, 10.5, 64.0, 0.5, 0.0f, 0.0f);
        world.tick(1);
        // One tick after returning is enough for the second block to be paved.
        assertTrue(world.level.m_8055_(second).m_60713_(Blocks.f_50080_));
    }

    @Test
    void timeRuptureHitsStoredBeforeTheServerStoppedDoNotCarryOver() {
        ServerPlayer player = world.player();
        Zombie zombie = dummy(world.zombie());
        give(player, ModEffects.TIME_RUPTURE, 6000, 0);
        hit(player, zombie);
        hit(player, zombie);
        // Stopping the server is the event that must clear the stored hits.
        world.server.stop();
        TestWorld next = new TestWorld();
        // Rejoining under the same name means any state kept by player name would carry over.
        ServerPlayer again = next.server.addPlayer(player.m_7755_().getString(), 0.5, 64.0, 0.5);
        // Starts a client for the new player, so the client-side hit count can be read.
        Minecraft.start(again);
        give(again, ModEffects.TIME_RUPTURE, 6000, 0);
        hit(again, dummy(next.zombie()));
        // Only the one hit on the new server counts; the two from before the stop are gone.
        assertEquals(1, TimeRuptureClientData.getHitCount());
    }
}
