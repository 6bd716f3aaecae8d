// Stand-in for Minecraft's MappedRegistry: a data-driven registry with holders and tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public void register(ResourceKey<T> id, T value) {
        // A repeated id silently replaces the earlier holder here, while Minecraft's registry
        // throws on a duplicate key.
        holders.put(id.m_135782_(), new Holder.Reference<>(id, value, this));
    }

    public void addToTag(TagKey<T> tag, ResourceLocation member) {
        tags.computeIfAbsent(tag, t -> new HashSet<>()).add(member);
    }

    public boolean isInTag(TagKey<T> tag, ResourceKey<T> id) {
        return tags.getOrDefault(tag, Set.of()).contains(id.m_135782_());
    }

    @Override
    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = holders.get(id);
        return holder == null ? null : holder.m_203334_();
    }

    @Override
    public ResourceLocation getKey(T value) {
        for (Holder.Reference<T> holder : holders.values()) {
            if (holder.m_203334_() == value) return holder.m_205785_().m_135782_();
        }
        return null;
    }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> id) {
        Holder.Reference<T> holder = holders.get(id.m_135782_());
        if (holder == null) throw new IllegalStateException("Missing key in " + key + ": " + id);
        return holder;
    }

    @Override
    public Iterator<T> iterator() {
        return holders.values().stream().map(Holder.Reference::m_203334_).iterator();
    }
}
