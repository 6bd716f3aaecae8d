// Stand-in for Minecraft's GuiGraphics: draws fills and text onto a BufferedImage and keeps the strings drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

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
        canvas.setColor(new Color(color | 0xFF000000, true));
        canvas.drawString(text, p[0], p[1] + 8);
        return x + font.m_92895_(text);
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
