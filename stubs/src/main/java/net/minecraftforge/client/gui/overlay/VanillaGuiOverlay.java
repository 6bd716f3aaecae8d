// Stand-in for Forge's VanillaGuiOverlay: the vanilla HUD layers, drawn here as plain bars.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    /**
     * Forge's hotbar draws slots and items; this one makes one call covering the centred bottom
     * 182 by 22 pixels.
     */
    HOTBAR("hotbar", (gui, graphics, partialTick, width, height) ->
            graphics.m_280509_(width / 2 - 91, height - 22, width / 2 + 91, height, 0xC0000000)),
    PLAYER_HEALTH("player_health", (gui, graphics, partialTick, width, height) -> {
        var player = Minecraft.m_91087_().f_91074_;
        int left = width / 2 - 91;
        int filled = Math.round(81 * player.m_21223_() / player.m_21233_());
        graphics.m_280509_(left, height - 39, left + 81, height - 30, 0xFF400000);
        graphics.m_280509_(left, height - 39, left + filled, height - 30, 0xFFD02020);
    });

    private final ResourceLocation id;
    private final IGuiOverlay overlay;

    VanillaGuiOverlay(String id, IGuiOverlay overlay) {
        this.id = new ResourceLocation("minecraft", id);
        this.overlay = overlay;
    }

    public ResourceLocation id() {
        return id;
    }

    public IGuiOverlay overlay() {
        return overlay;
    }
}
