/*
 * Gives each test a booted environment with its own server and main level, plus helpers to add
 * players, a zombie and a wolf, set attribute base values, make a melee attack and run server
 * ticks. The static block boots the host once, when the class is first used, before any instance
 * builds a server. One static counter numbers every server and every player name, so names never
 * repeat across TestWorld instances in the same run. Zombies and wolves are placed one block from
 * the players' spawn point, close enough for the melee helpers.
 */
package com.talvevio.attributecore;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.RegistryObject;
import standin.Host;

/** A booted stand-in with a fresh server, and the few moves the tests make in it. */
final class TestWorld {
    /**
     * Shared by all instances, so server numbers and player names stay unique across every test in
     * the run.
     */
    private static final AtomicInteger NAMES = new AtomicInteger();

    static {
        // Class initialisation runs this before the first instance's field initialisers create a
        // server.
        Host.boot();
    }

    final MinecraftServer server = new MinecraftServer(NAMES.incrementAndGet());
    final ServerLevel level = server.m_129783_();

    ServerPlayer player() {
        // Every player spawns at the same spot, so several players in one test stand together.
        return server.addPlayer("Player" + NAMES.incrementAndGet(), 0.5, 64.0, 0.5);
    }

    Zombie zombie() {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        // One block along x from the player spawn at 0.5, within melee reach.
        zombie.m_6034_(1.5, 64.0, 0.5);
        level.m_7967_(zombie);
        return zombie;
    }

    Wolf wolfOf(Player owner) {
        Wolf wolf = new Wolf(EntityType.WOLF, level);
        // One block along z from the player spawn, away from the zombie's spot.
        wolf.m_6034_(0.5, 64.0, 1.5);
        level.m_7967_(wolf);
        wolf.m_21828_(owner);
        return wolf;
    }

    static void set(LivingEntity entity, RegistryObject<Attribute> attribute, double value) {
        set(entity, attribute.get(), value);
    }

    static void set(LivingEntity entity, Attribute attribute, double value) {
        entity.m_21051_(attribute).m_22100_(value);
    }

    /** A fully charged melee attack by the player. */
    static void attack(Player player, Entity target) {
        // Ten ticks before the attack give the charge the attack doc calls full; fewer would
        // weaken the hit.
        for (int i = 0; i < 10; i++) player.m_8119_();
        player.m_5706_(target);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }
}
