/*
 * Draws a shield bar on the HUD from the current and maximum shield values held by
 * ClientShieldData, placed and styled by ClientConfig. Each render call first asks
 * shouldShowShieldBar whether to draw at all. It then turns the configured anchor into a screen
 * point, adds the configured offsets and hands off to renderBar. renderBar draws in the bar's own
 * coordinates: a background box, a fill whose width follows the current-to-max ratio, a border
 * and, if enabled, centred value text. The class keeps no state of its own, and its private
 * constructor leaves INSTANCE as the only object.
 */
package com.talvevio.attributecore.client.overlay;

import com.talvevio.attributecore.client.ClientShieldData;
import com.talvevio.attributecore.config.ClientConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public final class ShieldOverlay implements IGuiOverlay {
    public static final ShieldOverlay INSTANCE = new ShieldOverlay();
    /**
     * Unscaled bar size; renderBar's drawing, the text centring and the anchor positions all use
     * these same values.
     */
    public static final int BAR_WIDTH = 120;
    public static final int BAR_HEIGHT = 10;

    private static final int SCREEN_MARGIN = 20;
    /**
     * getBarY measures the distance constants below upward from the bottom edge of the screen.
     */
    private static final int HOTBAR_HEIGHT = 25;
    private static final int XP_BAR_Y = 32;
    /**
     * Colours are ARGB; the 0xAA top byte leaves the background partly see-through, while the
     * fill, border and text use 0xFF.
     */
    private static final int BACKGROUND_COLOR = 0xAA101820;
    private static final int SHIELD_COLOR = 0xFF55D9FF;
    private static final int BORDER_COLOR = 0xFFBDEFFF;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int TEXT_OFFSET_Y = 1;

    public enum Anchor {
        HEALTH,
        ARMOR,
        XP,
        CENTER,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    public enum Display {
        NEVER,
        ALWAYS,
        WHEN_NOT_FULL
    }

    private ShieldOverlay() {
    }

    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (!shouldShowShieldBar(player)) {
            return;
        }

        // The values are read again here and the max is rechecked, so the division in renderBar
        // never gets a zero or negative max.
        double maxShield = ClientShieldData.getMaxShield();
        double currentShield = ClientShieldData.getCurrentShield();
        if (maxShield <= 0.0D) {
            return;
        }

        Anchor anchor = ClientConfig.getShieldHudAnchor();
        int offsetX = ClientConfig.getShieldHudOffsetX();
        int offsetY = ClientConfig.getShieldHudOffsetY();
        // On a 427-wide screen a centred anchor gives 213 - 60 = 153, and the default offset of
        // -29 moves that to 124.
        int barX = getBarX(anchor, screenWidth) + offsetX;
        // offsetY is subtracted, so positive values move the bar up; with HEALTH, a 240-high
        // screen and the default -4 this gives 240 - 61 + 4 = 183.
        int barY = getBarY(anchor, screenHeight, gui) - offsetY;

        double scale = ClientConfig.getShieldHudScale();
        renderBar(minecraft, graphics, barX, barY, currentShield, maxShield, scale);
    }

    private static void renderBar(Minecraft minecraft, GuiGraphics graphics, int x, int y, double currentShield,
            double maxShield, double scale) {
        // Position and scale are passed to the m_280168_ object before any drawing, which is why
        // every draw below starts at 0,0 with the unscaled sizes; the method's last line ends this
        // with m_85849_.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85837_(x, y, 0.0D);
        graphics.m_280168_().m_85841_((float) scale, (float) scale, 1.0F);

        // Example: 30 of 40 gives 0.75, so the fill is round(120 * 0.75) = 90 pixels wide; the
        // ratio first goes through Mth.m_14036_ with bounds 0 and 1.
        float progress = (float) (currentShield / maxShield);
        progress = Mth.m_14036_(progress, 0.0F, 1.0F);
        int filledWidth = Math.round(BAR_WIDTH * progress);

        graphics.m_280509_(0, 0, BAR_WIDTH, BAR_HEIGHT, BACKGROUND_COLOR);
        // A zero width skips the fill, so an empty shield shows only the background and the
        // border.
        if (filledWidth > 0) {
            graphics.m_280509_(0, 0, filledWidth, BAR_HEIGHT, SHIELD_COLOR);
        }

        drawBorder(graphics, 0, 0, BAR_WIDTH, BAR_HEIGHT, BORDER_COLOR);
        if (ClientConfig.isShieldHudTextVisible()) {
            String text = formatValue(currentShield) + "/" + formatValue(maxShield);
            int textWidth = minecraft.f_91062_.m_92895_(text);
            // Half of the leftover width on each side centres the text inside the bar.
            graphics.m_280056_(minecraft.f_91062_, text, (BAR_WIDTH - textWidth) / 2, TEXT_OFFSET_Y, TEXT_COLOR, true);
        }

        graphics.m_280168_().m_85849_();
    }

    /**
     * Public check in this order: no player, m_5833_ true, HUD disabled, NEVER or a max of zero or
     * less all hide the bar; ALWAYS then shows it, and WHEN_NOT_FULL shows it only while current
     * is below max.
     */
    public static boolean shouldShowShieldBar(Player player) {
        if (player == null) {
            return false;
        }
        if (player.m_5833_()) {
            return false;
        }
        if (!ClientConfig.isShieldHudEnabled()) {
            return false;
        }
        Display display = ClientConfig.getShieldHudDisplay();
        if (display == Display.NEVER) {
            return false;
        }
        double maxShield = ClientShieldData.getMaxShield();
        if (maxShield <= 0.0D) {
            return false;
        }
        if (display == Display.ALWAYS) {
            return true;
        }
        double currentShield = ClientShieldData.getCurrentShield();
        return currentShield < maxShield;
    }

    private static int getBarX(Anchor anchor, int screenWidth) {
        return switch (anchor) {
            // Both centred cases give the same x, so only y tells these anchors apart.
            case XP, CENTER -> screenWidth / 2 - BAR_WIDTH / 2;
            case HEALTH, ARMOR -> screenWidth / 2 - BAR_WIDTH / 2;
            case TOP_LEFT, BOTTOM_LEFT -> SCREEN_MARGIN;
            case TOP_RIGHT, BOTTOM_RIGHT -> screenWidth - SCREEN_MARGIN - BAR_WIDTH;
        };
    }

    private static int getBarY(Anchor anchor, int screenHeight, ForgeGui gui) {
        return switch (anchor) {
            case XP -> screenHeight - XP_BAR_Y;
            // CENTER sits 55 pixels above the bottom: 25 for the hotbar, 10 for the bar and 20 for
            // the margin.
            case CENTER -> screenHeight - HOTBAR_HEIGHT - BAR_HEIGHT - SCREEN_MARGIN;
            // On a 240-high screen HEALTH sits at y 179 and ARMOR at 168, eleven pixels higher.
            case HEALTH -> screenHeight - 61;
            case ARMOR -> screenHeight - 72;
            case TOP_LEFT, TOP_RIGHT -> SCREEN_MARGIN;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> screenHeight - SCREEN_MARGIN - BAR_HEIGHT;
        };
    }

    private static void drawBorder(GuiGraphics graphics, int x, int y, int width, int height, int color) {
        // Each call covers a one-pixel strip along one edge (top, bottom, left, then right), given
        // as two corners, so the corner pixels are drawn twice.
        graphics.m_280509_(x, y, x + width, y + 1, color);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, color);
        graphics.m_280509_(x, y, x + 1, y + height, color);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, color);
    }

    private static String formatValue(double value) {
        // Whole numbers print without decimals, so 12.0 prints as 12; other values get one decimal
        // under Locale.ROOT, so 12.34 prints as 12.3 with a dot in every locale.
        if (value == Math.floor(value)) {
            return String.valueOf((int) value);
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
