// Stand-in for Minecraft's NBT Tag: a value in a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();

    /** The tag's type id, as Minecraft numbers them (1 byte, 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 int array). */
    byte getId();
}
