// Stand-in for Minecraft's Registry: values by id.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    /** getHolderOrThrow */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
