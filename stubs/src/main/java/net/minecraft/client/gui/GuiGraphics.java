// Stand-in for Minecraft's GuiGraphics: draws fills, text, tooltips and blits (as plain rectangles) onto a BufferedImage and keeps the strings drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D canvas;
    private final PoseStack pose = new PoseStack();
    private final List<String> strings = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.canvas = image.createGraphics();
        this.canvas.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    private int[] toScreen(float x, float y) {
        Vector3f p = pose.matrix().transformPosition(new Vector3f(x, y, 0));
        return new int[] { Math.round(p.x), Math.round(p.y) };
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int[] a = toScreen(Math.min(x1, x2), Math.min(y1, y2));
        int[] b = toScreen(Math.max(x1, x2), Math.max(y1, y2));
        canvas.setColor(new Color(argb, true));
        canvas.fillRect(a[0], a[1], b[0] - a[0], b[1] - a[1]);
    }

    /** drawString(String) */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        strings.add(text);
        int[] p = toScreen(x, y);
        float scale = pose.matrix().m00();
        canvas.setColor(new Color(color | 0xFF000000, true));
        canvas.setFont(canvas.getFont().deriveFont(9.0f * scale));
        canvas.drawString(text, p[0], p[1] + Math.round(8 * scale));
        return x + font.m_92895_(text);
    }

    /** drawString(Component): in the component's own colour when its style names one. */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (text instanceof MutableComponent styled) {
            for (ChatFormatting format : styled.getStyle()) {
                if (format.m_126665_() != null) color = format.m_126665_();
            }
        }
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawString(FormattedCharSequence) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight): a rectangle in a colour made from the texture's name. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        m_280509_(x, y, x + width, y + height, 0xFF000000 | Objects.hash(texture, u, v) & 0x7F7F7F);
    }

    /** blit(texture, x, y, u, v, width, height) */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280163_(texture, x, y, u, v, width, height, 256, 256);
    }

    /** renderItem: a 16x16 rectangle; the item's id is kept with the strings. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        m_280509_(x, y, x + 16, y + 16, 0xFF8B6914);
        strings.add("[item " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + "]");
    }

    /** renderTooltip(Font, Component, x, y) */
    public void m_280557_(Font font, Component text, int x, int y) {
        m_280666_(font, List.of(text), x, y);
    }

    /** renderComponentTooltip: a dark box beside the cursor holding the lines, kept with the strings. */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        int width = lines.stream().mapToInt(font::m_92852_).max().orElse(0);
        int left = x + 12;
        int top = y - 12;
        m_280168_().m_85836_();
        m_280168_().m_85837_(0, 0, 400);
        m_280509_(left - 3, top - 3, left + width + 3, top + lines.size() * 10 + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) m_280614_(font, lines.get(i), left, top + i * 10, 0xFFFFFF, true);
        m_280168_().m_85849_();
    }

    public int width() {
        return image.getWidth();
    }

    public int height() {
        return image.getHeight();
    }

    /** Every string drawn so far, in order. */
    public List<String> getStrings() {
        return strings;
    }

    public BufferedImage getImage() {
        return image;
    }

    public void saveAsPng(File file) throws IOException {
        ImageIO.write(image, "png", file);
    }
}
