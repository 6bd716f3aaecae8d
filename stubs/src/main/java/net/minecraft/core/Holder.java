// Stand-in for Minecraft's Holder: a registry value with its key and tags.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is(TagKey) */
    boolean m_203656_(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final MappedRegistry<T> owner;

        public Reference(ResourceKey<T> key, T value, MappedRegistry<T> owner) {
            this.key = key;
            this.value = value;
            this.owner = owner;
        }

        /** key */
        public ResourceKey<T> m_205785_() {
            return key;
        }

        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            // Tags are looked up in the owning registry on each call, and a holder with no owner
            // is in no tag; Minecraft checks the tags bound to the holder.
            return owner != null && owner.isInTag(tag, key);
        }
    }
}
