// Stand-in for Minecraft's KeyboardHandler: the system clipboard, kept in memory.
package net.minecraft.client;

public class KeyboardHandler {
    private String clipboard = "";

    /** setClipboard */
    public void m_90911_(String text) {
        clipboard = text;
    }

    public String getClipboard() {
        return clipboard;
    }
}
