package com.talvevio.attributecore.loot;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Represents a single item entry in the MF inject pool.
 */
public class MFInjectEntry {

    public final Item item;
    public final int countMin;
    public final int countMax;
    public final int requiredMF; // Min MF required to roll this entry
    public final int weight;     // Higher = more likely

    public MFInjectEntry(Item item, int countMin, int countMax, int requiredMF, int weight) {
        this.item = item;
        this.countMin = countMin;
        this.countMax = countMax;
        this.requiredMF = requiredMF;
        this.weight = weight;
    }

    public ItemStack generate(RandomSource random) {
        // An inverted range, with countMax below countMin, yields countMin. For count_min 1 and
        // count_max 3, the bound passed is 3 and the result is offset from 1.
        int count = countMin + (countMax > countMin ? random.m_188503_(countMax - countMin + 1) : 0);
        return new ItemStack(item, count);
    }
}
