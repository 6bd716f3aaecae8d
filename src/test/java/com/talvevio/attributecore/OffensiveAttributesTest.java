package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talvevio.attributecore.init.AttributeInit;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;

class OffensiveAttributesTest {
    private final TestWorld world = new TestWorld();

    @Test
    void lifeStealHealsAQuarterOfTheDamage() {
        ServerPlayer player = world.player();
        Zombie zombie = world.zombie();
        TestWorld.set(player, AttributeInit.LIFE_STEAL, 0.25);
        TestWorld.set(player, Attributes.f_22281_, 8.0);
        player.m_21153_(10.0f);
        TestWorld.attack(player, zombie);
        assertEquals(12.0f, player.m_21223_(), 1.0e-4);
    }
}
