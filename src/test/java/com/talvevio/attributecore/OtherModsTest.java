package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.client.gui.AttributeFormatter;
import com.talvevio.attributecore.init.AttributeInit;

import dev.shadowsoffire.attributeslib.AttributesLib;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import noobanidus.mods.lootr.block.entities.LootrChestBlockEntity;
import standin.Host;

/** The mod with Curios, Legendary Titles, RPG Set Effects, Lootr and Apothic Attributes loaded (surefire's other-mods run). */
class OtherModsTest {
    @BeforeAll
    static void boot() {
        Host.boot();
    }

    private static int diamondStacks(Container container) {
        int n = 0;
        for (int i = 0; i < container.m_6643_(); i++) n += container.m_8020_(i).m_41720_() == Items.DIAMOND ? 1 : 0;
        return n;
    }

    @Test
    void lootrChestInjectsOncePerPlayerIntoTheirOwnInventory(@TempDir Path datapack) throws Exception {
        Path dir = Files.createDirectories(datapack.resolve("data/attributecore/mf_inject"));
        Files.writeString(dir.resolve("dungeon.json"), LootInjectionTest.EXAMPLE);
        System.setProperty("standin.datapacks", datapack.toString());
        MinecraftServer server;
        try {
            server = new MinecraftServer(11L);
        } finally {
            System.clearProperty("standin.datapacks");
        }
        LootrChestBlockEntity chest = new LootrChestBlockEntity(new BlockPos(0, 64, 0), new ResourceLocation("minecraft:chests/simple_dungeon"), 5L);
        server.m_129783_().setBlockEntity(chest);
        ServerPlayer lucky = server.addPlayer("Lucky", 0, 64, 0);
        lucky.m_21051_(AttributeInit.MAGIC_FIND.get()).m_22100_(60);
        ServerPlayer plain = server.addPlayer("Plain", 0, 64, 0);

        lucky.rightClickBlock(chest.m_58899_());
        int luckyDiamonds = diamondStacks(chest.getInventory(lucky));
        assertTrue(luckyDiamonds >= 2 && luckyDiamonds <= 3, "stacks: " + luckyDiamonds);
        plain.rightClickBlock(chest.m_58899_());
        assertEquals(1, diamondStacks(chest.getInventory(plain)));
        // Each player's loot stays theirs: the second opener changed nothing in the first one's slots.
        assertEquals(luckyDiamonds, diamondStacks(chest.getInventory(lucky)));

        lucky.rightClickBlock(chest.m_58899_());
        assertEquals(luckyDiamonds, diamondStacks(chest.getInventory(lucky)));
    }

    @Test
    void apothicPercentAttributeShowsAsPercent() {
        assertTrue(AttributeFormatter.isPercentBased(AttributesLib.CRIT_CHANCE));
        assertEquals("25%", AttributeFormatter.format(AttributesLib.CRIT_CHANCE, 0.25));
        assertEquals("0.25", AttributeFormatter.format(Attributes.f_22281_, 0.25));
    }
}
