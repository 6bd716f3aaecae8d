// Stand-in for Minecraft's EditBox: a one-line text field (typing appends, backspace deletes the last character).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Text field with no cursor or selection: typing appends, backspace removes the last character,
 * and the other editing keys Minecraft handles are ignored.
 */
public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) m_94144_(value.substring(0, length));
    }

    /** setBordered */
    public void m_94182_(boolean value) {
        bordered = value;
    }

    /** setTextColor */
    public void m_94202_(int color) {
        textColor = color;
    }

    /** setTextColorUneditable */
    public void m_94205_(int color) {
    }

    /** setResponder */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** setValue: cut to the maximum length; the responder hears of a change. */
    public void m_94144_(String text) {
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (next.equals(value)) return;
        value = next;
        if (responder != null) responder.accept(value);
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        boolean inside = isMouseOver(mouseX, mouseY);
        setFocused(inside);
        return inside;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!m_93696_() || Character.isISOControl(codePoint)) return false;
        if (value.length() < maxLength) m_94144_(value + codePoint);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!m_93696_() || keyCode != KEY_BACKSPACE) return false;
        if (!value.isEmpty()) m_94144_(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (bordered) {
            graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, 0xFFA0A0A0);
            graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        }
        // Unlike Minecraft, an empty value draws nothing, not even the cursor.
        if (!value.isEmpty()) graphics.m_280056_(font, value + (m_93696_() ? "_" : ""), x, y, textColor, true);
    }
}
