package com.talvevio.attributecore.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Represents a loaded magic_find_injects entry.
 * Maps MF thresholds to roll ranges, and contains the item pool.
 */
public class MFInjectConfig {

    /** The loot table this config targets. */
    public final ResourceLocation target;

    /** Chance (0.0-1.0) to activate injection per eligible container open. */
    public float activationChance;

    /** TreeMap of MF thresholds to roll ranges (sorted ascending for lookup). */
    public final TreeMap<Integer, RollRange> rollsByMF;

    /** Pool of items that can be injected. */
    public final List<MFInjectEntry> pool;

    /**
     * The map and list are copied, so later changes to the caller's map or list do not reach this
     * config. activationChance is left non-final so a merge can raise it.
     */
    public MFInjectConfig(ResourceLocation target, float activationChance,
                          Map<Integer, RollRange> rollsByMF,
                          List<MFInjectEntry> pool) {
        this.target = target;
        this.activationChance = activationChance;
        this.rollsByMF = new TreeMap<>(rollsByMF);
        this.pool = new ArrayList<>(pool);
    }

    /**
     * Get the roll count for a given MF value.
     * Finds the highest threshold that the player meets.
     *
     * @param playerMF The player's current MF value
     * @param random   RandomSource for RNG (used when min != max)
     * @return Number of items to roll (1 if no threshold is met)
     */
    public int getRollsForMF(double playerMF, RandomSource random) {
        RollRange best = null;
        for (Map.Entry<Integer, RollRange> entry : rollsByMF.entrySet()) {
            // Thresholds are compared as doubles, so an MF of 49.9 does not meet a threshold of
            // 50. With thresholds 0, 50 and 100 and an MF of 75, the range at 50 is used.
            if (playerMF >= entry.getKey()) {
                best = entry.getValue();
            } else {
                break; // TreeMap is sorted ascending, no higher threshold can match
            }
        }
        // An empty map, or an MF below every threshold, gives exactly one roll.
        return best != null ? best.getRolls(random) : 1;
    }

    /**
     * Min/max range for item rolls at a given MF threshold.
     */
    public static class RollRange {
        public final int min;
        public final int max;

        public RollRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int getRolls(RandomSource random) {
            // A fixed count such as 3 to 3 takes this path without using the random source. A
            // range with min above max also yields min.
            if (min >= max) return min;
            // For min 2 and max 4 the bound passed is 3, and the result is offset from 2.
            return min + random.m_188503_(max - min + 1);
        }
    }
}
