// Stand-in for Forge's ForgeGui: the in-game HUD that draws the registered overlays in order.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class ForgeGui {
    private static final List<Map.Entry<ResourceLocation, IGuiOverlay>> OVERLAYS = new ArrayList<>();

    /** Keeps the drawing order that RegisterGuiOverlaysEvent settled (Forge's GuiOverlayManager). */
    public static void setOverlays(List<Map.Entry<ResourceLocation, IGuiOverlay>> ordered) {
        OVERLAYS.clear();
        OVERLAYS.addAll(ordered);
    }

    /** Draws every overlay, in order, over the whole window. */
    public void render(GuiGraphics graphics, float partialTick) {
        for (Map.Entry<ResourceLocation, IGuiOverlay> overlay : OVERLAYS) {
            overlay.getValue().render(this, graphics, partialTick, graphics.width(), graphics.height());
        }
    }
}
