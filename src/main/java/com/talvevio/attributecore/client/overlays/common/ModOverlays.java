/*
 * Registers a single client-only overlay, named center_effects, above all others during the
 * mod-bus registration event. The overlay hands the graphics and screen size to
 * CenterEffectOverlayManager each time it is drawn.
 */
package com.talvevio.attributecore.client.overlays.common;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModOverlays {
    
    /**
     * gui and partialTick are not passed on; the manager reads everything else from Minecraft
     * itself.
     */
    public static final IGuiOverlay CENTER_EFFECTS = (ForgeGui gui, GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) -> {
        CenterEffectOverlayManager.render(guiGraphics, screenWidth, screenHeight);
    };

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("center_effects", CENTER_EFFECTS);
    }
}
