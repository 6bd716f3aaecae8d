// Stand-in for Minecraft's Font: text widths from a fixed metric (6 pixels a character, 9 high).
package net.minecraft.client.gui;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width(String) */
    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * 6;
    }
}
