/*
 * A scrollable list of label/value rows. Each AttributeEntry draws its name on the left and its
 * value right-aligned in the same row. The list overrides its position methods so it sits at a
 * fixed x coordinate given at construction.
 */
package com.talvevio.attributecore.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.network.chat.Component;

public class AttributeScrollList extends ObjectSelectionList<AttributeScrollList.AttributeEntry> {
    /**
     * Left x coordinate supplied by the caller; both position overrides below are derived from it.
     */
    private final int xPos;

    public AttributeScrollList(Minecraft mc, int width, int height, int top, int bottom, int slotHeight, int x) {
        super(mc, width, height, top, bottom, slotHeight);
        this.xPos = x;
    }

    // 列表左侧位置
    @Override
    public int m_5747_() {
        return this.xPos;
    }

    // 滚动条位置
    @Override
    protected int m_5756_() {
        // Example: xPos 10 and f_93388_ 200 give 204.
        return this.xPos + this.f_93388_ - 6;
    }

    // 行宽
    @Override
    public int m_5759_() {
        // With f_93388_ at 200 this returns 192.
        return this.f_93388_ - 8;
    }

    // 自定义属性标签/值渲染
    public static class AttributeEntry extends ObjectSelectionList.Entry<AttributeEntry> {
        private final Component name;
        private final Component value;

        public AttributeEntry(Component name, Component value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public void m_6311_(GuiGraphics gfx, int index, int top, int left, int width, int height,
                            int mouseX, int mouseY, boolean hovered, float partialTick) {
            Minecraft mc = Minecraft.m_91087_();
            Font font = mc.f_91062_;
            gfx.m_280614_(font, this.name, left + 2, top + 2, 0xFFFFFF, false);
            int valueWidth = font.m_92852_(this.value);
            // The value is right-aligned by subtracting its measured width from the row's right
            // edge, keeping the same 2-pixel margin the name has on the left.
            gfx.m_280614_(font, this.value, left + width - valueWidth - 2, top + 2, 0xAAAAAA, false);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Always returns false, whatever button or position is given.
            return false;
        }
        @Override
        public Component m_142172_() {
            // Joins both components' plain strings as "name: value" into one literal component.
            return Component.m_237113_(name.getString() + ": " + value.getString());
        }
    }
}
