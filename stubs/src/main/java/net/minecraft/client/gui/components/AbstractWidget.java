// Stand-in for Minecraft's AbstractWidget: a rectangle on a screen that can be focused and gets input.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Rectangle widget with focus and input hooks; its hit test ignores Minecraft's active and visible
 * flags.
 */
public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    protected final Component message;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render */
    public abstract void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** isFocused */
    public boolean m_93696_() {
        return focused;
    }

    public void setFocused(boolean value) {
        focused = value;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** mouseClicked: a click inside focuses the widget. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // No click sound or onClick, unlike Minecraft.
        return isMouseOver(mouseX, mouseY);
    }

    /** keyPressed */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped */
    public boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }
}
