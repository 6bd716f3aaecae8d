// Stand-in for Minecraft's LootTable: a few built-in chest tables of weighted item entries that fill a container.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class LootTable {
    public static final LootTable EMPTY = new LootTable(0, 0, List.of());

    private record Entry(Item item, int min, int max, int weight) {}

    private static final Map<ResourceLocation, LootTable> BUILT_IN = Map.of(
            new ResourceLocation("minecraft", "chests/simple_dungeon"), new LootTable(1, 3, List.of(
                    new Entry(Items.BONE, 1, 8, 10), new Entry(Items.ROTTEN_FLESH, 1, 8, 10),
                    new Entry(Items.STRING, 1, 8, 10), new Entry(Items.BREAD, 1, 1, 20),
                    new Entry(Items.IRON_INGOT, 1, 4, 10), new Entry(Items.GOLD_INGOT, 1, 4, 5))));

    private final int minRolls;
    private final int maxRolls;
    private final List<Entry> entries;

    private LootTable(int minRolls, int maxRolls, List<Entry> entries) {
        this.minRolls = minRolls;
        this.maxRolls = maxRolls;
        this.entries = entries;
    }

    /** The table with that id; an unknown id gives the empty table, as Minecraft's loot data does. */
    public static LootTable get(ResourceLocation id) {
        return BUILT_IN.getOrDefault(id, EMPTY);
    }

    /** fill: rolls the table and puts each stack into a random empty slot of the container. */
    public void fill(Container container, RandomSource random) {
        int total = entries.stream().mapToInt(Entry::weight).sum();
        if (total == 0) return;
        int rolls = minRolls + random.m_188503_(maxRolls - minRolls + 1);
        for (int i = 0; i < rolls; i++) {
            int roll = random.m_188503_(total);
            Entry entry = entries.get(0);
            for (Entry e : entries) {
                entry = e;
                if ((roll -= e.weight()) < 0) break;
            }
            List<Integer> empty = new ArrayList<>();
            for (int slot = 0; slot < container.m_6643_(); slot++) {
                if (container.m_8020_(slot).m_41619_()) empty.add(slot);
            }
            if (empty.isEmpty()) return;
            int count = entry.min() + random.m_188503_(entry.max() - entry.min() + 1);
            container.m_6836_(empty.get(random.m_188503_(empty.size())), new ItemStack(entry.item(), count));
        }
    }
}
