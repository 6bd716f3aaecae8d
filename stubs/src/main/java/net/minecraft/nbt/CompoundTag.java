// Stand-in for Minecraft's CompoundTag: named values, as the mod reads and writes them.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private record Value(Object value) implements Tag {
        @Override
        public Tag copy() {
            return this;
        }

        @Override
        public byte getId() {
            return (byte) (value instanceof Boolean ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4
                    : value instanceof Double ? 6 : 11);
        }
    }

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** contains(key) */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): the key holds a tag of that type id. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        // Only an exact id matches here, whereas Minecraft's type 99 matches any numeric tag; this
        // stub has no such wildcard.
        return tag != null && tag.getId() == type;
    }

    /** getList(key, elementType): the stored list when it holds that type (or is empty), else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) return list;
        return new ListTag();
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** put */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    private void putValue(String key, Object value) {
        tags.put(key, new Value(value));
    }

    private <T> T getValue(String key, Class<T> type, T fallback) {
        // A number is returned only when it was stored with that exact Java type, so getInt on a
        // key put as a long gives 0, whereas Minecraft converts any numeric tag.
        return tags.get(key) instanceof Value v && type.isInstance(v.value()) ? type.cast(v.value()) : fallback;
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        putValue(key, value);
    }

    /** getInt */
    public int m_128451_(String key) {
        return getValue(key, Integer.class, 0);
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        putValue(key, value);
    }

    /** getLong */
    public long m_128454_(String key) {
        return getValue(key, Long.class, 0L);
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        putValue(key, value);
    }

    /** getDouble */
    public double m_128459_(String key) {
        return getValue(key, Double.class, 0.0);
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        putValue(key, value);
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return getValue(key, Boolean.class, false);
    }

    /** putUUID */
    public void m_128362_(String key, UUID value) {
        putValue(key, value);
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        return getValue(key, UUID.class, null);
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return getValue(key, UUID.class, null) != null;
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
