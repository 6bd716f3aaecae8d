// Stand-in for Minecraft's StatsCounter: a player's statistic values.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    /** increment */
    public void m_13023_(Stat<?> stat, int amount) {
        // There is no cap here; Minecraft's increment stops the total at Integer.MAX_VALUE.
        values.merge(stat, amount, Integer::sum);
    }

    public void copyFrom(StatsCounter other) {
        values.putAll(other.values);
    }

    /** getValue */
    public int m_13015_(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }
}
