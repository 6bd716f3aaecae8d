// Stand-in for Minecraft's StringTag: one string value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    /** valueOf */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return 8;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        // Gives the bare value; Minecraft's quotes it.
        return value;
    }
}
