package com.talvevio.attributecore.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Expiry game times per key. Used on the server thread only, so a plain HashMap serves.
 */
public class CooldownManager<K> {
    private final Map<K, Long> expiries = new HashMap<>();

    /**
     * Starting again replaces the old expiry: start 1000 with 100 ticks expires at 1100.
     */
    public void startCooldown(K key, long now, long durationTicks) {
        expiries.put(key, now + durationTicks);
    }

    public boolean isOnCooldown(K key, long now) {
        Long expiry = expiries.get(key);
        return expiry != null && expiry > now;
    }

    public long getRemainingTicks(K key, long now) {
        Long expiry = expiries.get(key);
        return expiry == null ? 0L : Math.max(0L, expiry - now);
    }

    /**
     * Drops every entry whose expiry is at or before now, then tells onExpired of each.
     */
    public void removeExpired(long now, Consumer<K> onExpired) {
        List<K> expired = new ArrayList<>();
        expiries.entrySet().removeIf(entry -> {
            if (entry.getValue() > now) return false;
            expired.add(entry.getKey());
            return true;
        });
        expired.forEach(onExpired);
    }

    public void clearCooldown(K key) {
        expiries.remove(key);
    }

    public void clearAll() {
        expiries.clear();
    }

    public boolean isEmpty() {
        return expiries.isEmpty();
    }
}
