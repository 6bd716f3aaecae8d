/*
 * Checks magic-find loot injection end to end: each test writes JSON rule files into a temporary
 * datapack, points a system property at it and starts a fresh server, which loads them. Chests are
 * placed with a loot table and a seed, and players with a chosen magic find open them by
 * right-click, which unpacks the table and adds injected stacks. Assertions count stacks by item
 * and size to tell injected stacks from the table's own loot.
 */
package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.init.AttributeInit;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import standin.Host;

/** Magic Find loot injection into vanilla loot chests, with the other mods (Lootr) absent. */
class LootInjectionTest {
    private static final String DUNGEON = "minecraft:chests/simple_dungeon";
    /**
     * Always fires; one roll below MF 50 and 2 to 3 rolls from 50 up, each roll a stack of 1 to 2
     * diamonds.
     */
    static final String EXAMPLE = "{\"target\": \"" + DUNGEON + "\", \"activation_chance\": 1.0,"
            + " \"rolls_by_mf\": {\"0\": 1, \"50\": {\"min\": 2, \"max\": 3}},"
            + " \"pool\": [{\"item\": \"minecraft:diamond\", \"count_min\": 1, \"count_max\": 2, \"required_mf\": 0, \"weight\": 5}]}";

    @TempDir
    Path datapack;
    private MinecraftServer server;
    /**
     * Counts added players so each gets its own name: P0, P1 and so on.
     */
    private int players;

    @BeforeAll
    static void boot() {
        Host.boot();
    }

    @AfterEach
    void dropDatapack() {
        // Cleared after each test so a server started later does not load this test's files.
        System.clearProperty("standin.datapacks");
    }

    /** Writes the files into the run's datapack folder and starts a server, which loads them. */
    private void start(String... namesAndJson) throws IOException {
        Path dir = Files.createDirectories(datapack.resolve("data/attributecore/mf_inject"));
        // Arguments come in name, JSON pairs, and each pair becomes name.json under
        // data/attributecore/mf_inject.
        for (int i = 0; i < namesAndJson.length; i += 2) Files.writeString(dir.resolve(namesAndJson[i] + ".json"), namesAndJson[i + 1]);
        // The property is set before the server is built, since building the server is what loads
        // the files.
        System.setProperty("standin.datapacks", datapack.toString());
        server = new MinecraftServer(7L);
    }

    private ChestBlockEntity chest(int x, String table) {
        ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(x, 64, 0));
        // Seed 42 + x gives each chest its own fixed seed.
        chest.setLootTable(new ResourceLocation(table), 42L + x);
        server.m_129783_().setBlockEntity(chest);
        return chest;
    }

    private ServerPlayer player(double magicFind) {
        ServerPlayer player = server.addPlayer("P" + players++, 0, 64, 0);
        // The given value becomes the new player's MAGIC_FIND.
        player.m_21051_(AttributeInit.MAGIC_FIND.get()).m_22100_(magicFind);
        return player;
    }

    private static List<ItemStack> stacksOf(ChestBlockEntity chest, Item item) {
        List<ItemStack> found = new ArrayList<>();
        // Collects whole stacks, so sizes taken from this list count stacks, not items.
        for (int i = 0; i < chest.m_6643_(); i++) {
            if (chest.m_8020_(i).m_41720_() == item) found.add(chest.m_8020_(i));
        }
        return found;
    }

    private static int filledSlots(ChestBlockEntity chest) {
        int n = 0;
        for (int i = 0; i < chest.m_6643_(); i++) n += chest.m_8020_(i).m_41619_() ? 0 : 1;
        return n;
    }

    @Test
    void magicFindAddsRollsToAFreshDungeonChestOnce() throws IOException {
        start("dungeon", EXAMPLE);
        ChestBlockEntity rich = chest(1, DUNGEON);
        ChestBlockEntity poor = chest(2, DUNGEON);
        ServerPlayer finder = player(60);

        finder.rightClickBlock(rich.m_58899_());
        List<ItemStack> diamonds = stacksOf(rich, Items.DIAMOND);
        // MF 60 meets the 50 threshold: 2 or 3 stacks of 1 or 2 diamonds.
        assertTrue(diamonds.size() >= 2 && diamonds.size() <= 3, "stacks: " + diamonds.size());
        diamonds.forEach(d -> assertTrue(d.m_41613_() >= 1 && d.m_41613_() <= 2));
        // The loot table was unpacked as well: the dungeon loot sits beside the injected stacks.
        assertTrue(filledSlots(rich) > diamonds.size());

        player(0).rightClickBlock(poor.m_58899_());
        // MF 0 meets only the 0 threshold, so there is one roll.
        assertEquals(1, stacksOf(poor, Items.DIAMOND).size());

        // Once per container: a later opener, however lucky, adds nothing.
        int before = filledSlots(rich);
        player(1000).rightClickBlock(rich.m_58899_());
        finder.rightClickBlock(rich.m_58899_());
        // Neither an MF-1000 opener nor the first finder opening again changes the slot count.
        assertEquals(before, filledSlots(rich));

    }

    @Test
    void replaceDropsWhatWasMergedAndAMalformedFileIsSkipped() throws IOException {
        start("a_base", EXAMPLE,
                "b_replace", "{\"target\": \"" + DUNGEON + "\", \"replace\": true, \"activation_chance\": 1.0,"
                        + " \"pool\": [{\"item\": \"minecraft:emerald\", \"count_min\": 1, \"count_max\": 1, \"required_mf\": 0, \"weight\": 1}]}",
                "c_broken", "{\"target\": \"" + DUNGEON + "\", \"pool\": [{\"item\": \"minecraft:bone\", \"weight\": 1}]}",
                "d_not_json", "{ this is not json");
        ChestBlockEntity chest = chest(1, DUNGEON);
        player(60).rightClickBlock(chest.m_58899_());
        // The replacing file discards the example pool, so there are no diamonds even at MF 60,
        // and the broken and non-JSON files do not stop the rest from loading.
        assertTrue(stacksOf(chest, Items.DIAMOND).isEmpty());
        // No rolls_by_mf in the replacing file: one roll at any MF.
        assertEquals(List.of(1), stacksOf(chest, Items.EMERALD).stream().map(ItemStack::m_41613_).toList());
    }

    @Test
    void filesForOneTargetMergeKeepingTheHigherChanceAndRange() throws IOException {
        start("one", "{\"target\": \"" + DUNGEON + "\", \"activation_chance\": 0.0, \"rolls_by_mf\": {\"0\": {\"min\": 1, \"max\": 5}},"
                        + " \"pool\": [{\"item\": \"minecraft:diamond\", \"count_min\": 1, \"count_max\": 1, \"required_mf\": 0, \"weight\": 1}]}",
                "two", "{\"target\": \"" + DUNGEON + "\", \"activation_chance\": 1.0, \"rolls_by_mf\": {\"0\": 3},"
                        + " \"pool\": [{\"item\": \"minecraft:emerald\", \"count_min\": 1, \"count_max\": 1, \"required_mf\": 0, \"weight\": 1}]}");
        int diamonds = 0;
        int emeralds = 0;
        // Eight chests give at least 24 draws, enough to see both merged pools used.
        for (int i = 0; i < 8; i++) {
            ChestBlockEntity chest = chest(i, DUNGEON);
            player(0).rightClickBlock(chest.m_58899_());
            // Chance max(0.0, 1.0) and rolls max(1..5, 3..3) = 3..5, drawn from both pools appended.
            int injected = stacksOf(chest, Items.DIAMOND).size() + stacksOf(chest, Items.EMERALD).size();
            assertTrue(injected >= 3 && injected <= 5, "injected " + injected);
            diamonds += stacksOf(chest, Items.DIAMOND).size();
            emeralds += stacksOf(chest, Items.EMERALD).size();
        }
        assertTrue(diamonds > 0 && emeralds > 0);
    }

    @Test
    void thresholdsRequiredMagicFindAndWeightsChooseTheRolls() throws IOException {
        start("rules", "{\"target\": \"" + DUNGEON + "\", \"activation_chance\": 1.0,"
                + " \"rolls_by_mf\": {\"0\": 1, \"50\": 2, \"100\": 4},"
                + " \"pool\": [{\"item\": \"minecraft:diamond\", \"count_min\": 1, \"count_max\": 1, \"required_mf\": 100, \"weight\": 50},"
                + " {\"item\": \"minecraft:emerald\", \"count_min\": 1, \"count_max\": 1, \"required_mf\": 0, \"weight\": 0},"
                + " {\"item\": \"minecraft:gold_ingot\", \"count_min\": 5, \"count_max\": 5, \"required_mf\": 0, \"weight\": 1}]}");
        ChestBlockEntity chest = chest(1, DUNGEON);
        player(99.9).rightClickBlock(chest.m_58899_());
        // MF 99.9 meets threshold 50 (2 rolls) but not 100; the diamond needs 100 and the emerald weighs 0.
        assertTrue(stacksOf(chest, Items.DIAMOND).isEmpty());
        assertTrue(stacksOf(chest, Items.EMERALD).isEmpty());
        // Both rolls fall on the gold, the only eligible entry with weight; filtering on a size of
        // 5 sets injected gold apart from any gold the dungeon table rolled.
        assertEquals(2, stacksOf(chest, Items.GOLD_INGOT).stream().filter(s -> s.m_41613_() == 5).count());

        ChestBlockEntity rich = chest(2, DUNGEON);
        player(100).rightClickBlock(rich.m_58899_());
        long injected = stacksOf(rich, Items.DIAMOND).size() + stacksOf(rich, Items.GOLD_INGOT).stream().filter(s -> s.m_41613_() == 5).count();
        // MF 100 reaches 4 rolls and unlocks the diamond, so the rolls split between diamonds and
        // 5-stacks of gold but still total 4.
        assertEquals(4, injected);
    }

    @Test
    void anEntryWithAnUnknownItemIsSkipped() throws IOException {
        start("unknown", "{\"target\": \"" + DUNGEON + "\", \"activation_chance\": 1.0, \"rolls_by_mf\": {\"0\": 6},"
                + " \"pool\": [{\"item\": \"minecraft:diamond\", \"count_min\": 1, \"count_max\": 1, \"required_mf\": 0, \"weight\": 5},"
                + " {\"item\": \"examplemod:no_such_gem\", \"count_min\": 1, \"count_max\": 1, \"required_mf\": 0, \"weight\": 500}]}");
        ChestBlockEntity chest = chest(1, DUNGEON);
        player(80).rightClickBlock(chest.m_58899_());
        // All 6 rolls are diamonds: the unknown item leaves the pool despite its weight of 500.
        assertEquals(6, stacksOf(chest, Items.DIAMOND).size());
    }

    @Test
    void injectedStacksGoOnlyIntoEmptySlots() throws IOException {
        start("custom", "{\"target\": \"attributecore:test/no_loot\", \"activation_chance\": 1.0, \"rolls_by_mf\": {\"0\": 3},"
                + " \"pool\": [{\"item\": \"minecraft:diamond\", \"count_min\": 1, \"count_max\": 1, \"required_mf\": 0, \"weight\": 1}]}");
        ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(1, 64, 0));
        server.m_129783_().setBlockEntity(chest);
        // Every slot except slot 0 gets a single diamond.
        for (int i = 1; i < chest.m_6643_(); i++) chest.m_6836_(i, new ItemStack(Items.DIAMOND, 1));
        chest.setLootTable(new ResourceLocation("attributecore:test/no_loot"), 1L);
        player(0).rightClickBlock(chest.m_58899_());
        // Three rolls, one empty slot: one stack added, the others dropped rather than merged.
        assertEquals(27, stacksOf(chest, Items.DIAMOND).size());
        // 26 preset diamonds plus one injected stack fill all 27 slots, and sizes of 1 show
        // nothing was merged into a preset stack.
        assertTrue(stacksOf(chest, Items.DIAMOND).stream().allMatch(s -> s.m_41613_() == 1));
    }
}
