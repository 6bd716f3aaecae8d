// Stand-in for Minecraft's Item: one kind of item.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getMaxStackSize */
    public int m_41459_() {
        return maxStackSize;
    }

    public static class Properties {
        int maxStackSize = 64;

        /** stacksTo */
        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }
    }
}
