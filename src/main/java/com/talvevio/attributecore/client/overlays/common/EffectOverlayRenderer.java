/*
 * Draws one overlay entry at a given top-left corner: first the icon, then a cooldown mask rising
 * from the bottom at a third-axis offset of 150, then the corner text at 200.
 */
package com.talvevio.attributecore.client.overlays.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class EffectOverlayRenderer {
    private EffectOverlayRenderer() {
    }

    public static void render(GuiGraphics guiGraphics, Minecraft mc, EffectOverlayEntry entry, int x, int y) {
        // The icon texture is drawn at x, y, with ICON_SIZE passed for each of the four size
        // arguments.
        guiGraphics.m_280163_(
                entry.iconTexture(),
                x,
                y,
                0.0F,
                0.0F,
                OverlayLayout.ICON_SIZE,
                OverlayLayout.ICON_SIZE,
                OverlayLayout.ICON_SIZE,
                OverlayLayout.ICON_SIZE
        );

        if (entry.cooldownProgress() > 0.0F) {
            // Mask height is the covered fraction of 18 pixels, rounded: 0.4 gives 7, drawn from
            // y+11 to y+18; a progress below about 0.028 rounds to 0 and draws nothing.
            int overlayHeight = Math.round(OverlayLayout.ICON_SIZE * entry.cooldownProgress());
            if (overlayHeight > 0) {
                int overlayY = y + (OverlayLayout.ICON_SIZE - overlayHeight);

                // The offset of 150 is bracketed by m_85836_ and m_85849_ so it affects only the
                // rectangle.
                guiGraphics.m_280168_().m_85836_();
                guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 150.0F);

                guiGraphics.m_280509_(
                        x,
                        overlayY,
                        x + OverlayLayout.ICON_SIZE,
                        y + OverlayLayout.ICON_SIZE,
                        OverlayLayout.COOLDOWN_OVERLAY_COLOR
                );

                guiGraphics.m_280168_().m_85849_();
            }
        }

        if (entry.bottomRightText() != null && !entry.bottomRightText().isEmpty()) {
            int textWidth = mc.f_91062_.m_92895_(entry.bottomRightText());
            // Text is right-aligned to x+19, one pixel past the icon's right edge; a text width of
            // 6 puts it at x+13.
            int textX = x + OverlayLayout.COUNT_TEXT_OFFSET_X - textWidth;
            int textY = y + OverlayLayout.COUNT_TEXT_OFFSET_Y;

            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);

            guiGraphics.m_280056_(
                    mc.f_91062_,
                    entry.bottomRightText(),
                    textX,
                    textY,
                    entry.textColor(),
                    true
            );

            guiGraphics.m_280168_().m_85849_();
        }
    }
}
