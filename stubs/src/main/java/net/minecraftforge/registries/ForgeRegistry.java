// Stand-in for Forge's ForgeRegistry: values kept in registration order, each id once; an unknown id answers the default entry, if the registry has one.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private final ResourceLocation defaultKey;

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this(key, null);
    }

    public ForgeRegistry(ResourceKey<Registry<V>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        // A null id or value is accepted, and there is no lock here; Forge's register throws on a
        // null and after the registry is locked.
        if (values.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        }
        if (keys.containsKey(value)) {
            throw new IllegalStateException("Value of " + id + " is already registered as " + keys.get(value));
        }
        values.put(id, value);
        keys.put(value, id);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return values.containsKey(id);
    }

    /** As Forge's: an unknown id answers the value under the default key (minecraft:air for items), else null. */
    @Override
    public V getValue(ResourceLocation id) {
        V value = values.get(id);
        return value == null && defaultKey != null ? values.get(defaultKey) : value;
    }

    @Override
    public ResourceLocation getKey(V value) {
        // An unregistered value gives null here, where Forge answers the default key if there is
        // one.
        return keys.get(value);
    }

    @Override
    public V get(ResourceLocation id) {
        return getValue(id);
    }

    @Override
    public Holder.Reference<V> m_246971_(ResourceKey<V> id) {
        V value = values.get(id.m_135782_());
        if (value == null) throw new IllegalStateException("Missing key in " + key.m_135782_() + ": " + id);
        return new Holder.Reference<>(id, value, null);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(values.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }
}
