// Stand-in for Minecraft's FormattedText: text that can be measured and split.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
