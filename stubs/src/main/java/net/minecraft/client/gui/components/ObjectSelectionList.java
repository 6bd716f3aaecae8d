// Stand-in for Minecraft's ObjectSelectionList: a vertical list of entries drawn one row each.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unscrolled rows from y0, drawn without Minecraft's background, selection highlight or scrollbar.
 */
public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> {
    /** width */
    protected int f_93388_;
    private final int y0;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();

    protected ObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93388_ = width;
        this.y0 = y0;
        this.itemHeight = itemHeight;
    }

    /** getRowLeft */
    public int m_5747_() {
        // Minecraft centres rows; here they start at x 0.
        return 0;
    }

    /** getScrollbarPosition */
    protected int m_5756_() {
        return f_93388_ - 6;
    }

    /** getRowWidth */
    public int m_5759_() {
        return 220;
    }

    public List<E> children() {
        return entries;
    }

    /** Draws every entry in its row. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < entries.size(); i++) {
            int top = y0 + i * itemHeight;
            // Hover tests only the row's y, not x.
            boolean hovered = mouseY >= top && mouseY < top + itemHeight;
            entries.get(i).m_6311_(graphics, i, top, m_5747_(), m_5759_(), itemHeight, mouseX, mouseY, hovered, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> {
        /** render */
        public abstract void m_6311_(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick);

        /** mouseClicked */
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            return false;
        }

        /** getNarration */
        public abstract Component m_142172_();
    }
}
