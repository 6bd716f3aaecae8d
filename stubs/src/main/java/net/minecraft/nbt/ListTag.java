// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte elementType;

    @Override
    public byte getId() {
        return 9;
    }

    public byte getElementType() {
        return elementType;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void add(int index, Tag tag) {
        if (!list.isEmpty() && tag.getId() != elementType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + elementType);
        }
        elementType = tag.getId();
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        // Unlike Minecraft, emptying the list leaves the old element type in place rather than
        // resetting it.
        return list.remove(index);
    }

    /** getString(index): the string at the index, or "" when it is not a string. */
    public String m_128778_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag s ? s.value() : "";
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.copy());
        return copy;
    }
}
