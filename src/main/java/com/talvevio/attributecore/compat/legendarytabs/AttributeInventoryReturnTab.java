/*
 * Adds the return tab: it appears on AttributeScreen and switches the client straight back to a
 * new InventoryScreen, with no packet sent. Together with AttributeCoreTab it links the two
 * screens both ways.
 */
package com.talvevio.attributecore.compat.legendarytabs;

import com.talvevio.attributecore.client.gui.AttributeScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import sfiomn.legendarytabs.api.tabs_menu.TabBase;
import sfiomn.legendarytabs.api.tabs_menu.TabsMenu;

/**
 * Adds a Legendary Tabs button on the AttributeScreen that returns to the vanilla InventoryScreen.
 */
public class AttributeInventoryReturnTab extends TabBase {

    /**
     * A different sheet from the one AttributeCoreTab uses, and no sheet size is passed when it is
     * drawn.
     */
    private static final ResourceLocation TAB_ICONS = new ResourceLocation("legendarytabs", "textures/gui/tab_menu_buttons.png");

    // Atlas position of the tab sprite
    private static final int TAB_ICON_TEX_X = 0;
    private static final int TAB_ICON_TEX_Y = 0;

    @Override
    public void openTargetScreen(Player player) {
        // Closes the attribute menu on both sides first, as leaving a menu screen does.
        player.m_6915_();
        // The new InventoryScreen is built for the same player whose menu was just closed.
        Minecraft.m_91087_().m_91152_(new InventoryScreen(player));
    }

    @Override
    public boolean isEnabled(Player player) {
        // A null player disables the tab; every other player gets it.
        return player != null;
    }

    // Register only on AttributeScreen
    @Override
    public void initTabOnScreens() {
        TabsMenu.addTabToScreen(this, AttributeScreen.class, (p) -> 176, (p) -> 166, 10);
    }

    @Override
    public void render(GuiGraphics gui, int x, int y, boolean hover) {
        // With TAB_ICON_TEX_X at 0, the hovered sprite starts at u 54 and the normal one at u 0,
        // both at v 0.
        int texOffsetX = hover ? 54 : 0;

        gui.m_280218_(TAB_ICONS,
                x,
                y,
                TAB_ICON_TEX_X + texOffsetX,
                TAB_ICON_TEX_Y,
                26, 22);
    }

    @Override
    public boolean isCurrentlyUsed(Screen currentScreen) {
        // This is the screen the tab leads to, not the AttributeScreen it is registered on.
        return currentScreen instanceof InventoryScreen;
    }

    @Override
    public Component getTooltip() {
        return Component.m_237115_("tooltip.attributecore.tab.player_inventory");
    }
}
