/*
 * Adds a Legendary Tabs button that leads from the vanilla inventory to the attribute screen.
 * initTabOnScreens attaches it to InventoryScreen, and render draws its background and item icon.
 * A click goes through openTargetScreen, which only sends an OpenAttributeScreenPacket and opens
 * nothing on the client itself. isCurrentlyUsed and getTooltip give the tab menu the matching
 * screen type and the tooltip key.
 */
package com.talvevio.attributecore.compat.legendarytabs;

import com.talvevio.attributecore.client.gui.AttributeScreen;
import com.talvevio.attributecore.init.ModItems;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.OpenAttributeScreenPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import sfiomn.legendarytabs.api.tabs_menu.TabBase;
import sfiomn.legendarytabs.api.tabs_menu.TabsMenu;

public class AttributeCoreTab extends TabBase {

        private static final ResourceLocation TAB_TEXTURE = new ResourceLocation("legendarytabs", "textures/gui/buttons.png");

        /**
         * Size of the whole texture sheet passed with each draw call, so the UV values below are
         * read against a 64x64 sheet.
         */
        private static final int TEXTURE_WIDTH = 64;
        private static final int TEXTURE_HEIGHT = 64;
        private static final int NORMAL_U = 0;
        private static final int NORMAL_V = 0;
        private static final int HOVER_U = 27;
        private static final int HOVER_V = 0;

        @Override
        public void openTargetScreen(Player player) {
                // Ask the server to open the attribute screen
                ModNetwork.CHANNEL.sendToServer(new OpenAttributeScreenPacket());
        }

        @Override
        public boolean isEnabled(Player player) {
                // Available whenever a player is present
                return player != null;
        }

        /**
         * Both lambdas ignore their argument and always return 176 and 166, the same values
         * AttributeInventoryReturnTab passes for AttributeScreen.
         */
        @Override
        public void initTabOnScreens() {
                // Add the tab to the player inventory screen
                TabsMenu.addTabToScreen(this, InventoryScreen.class, (p) -> 176, (p) -> 166, 50);
        }

        @Override
        public void render(GuiGraphics gui, int x, int y, boolean hover) {
                // The hover flag picks the UV: hovered gives u 27, v 0, otherwise u 0, v 0; a
                // 26-wide sprite at u 27 ends at 53, inside the 64-wide sheet.
                gui.m_280163_(TAB_TEXTURE, x, y, (hover) ? HOVER_U : NORMAL_U, (hover) ? HOVER_V : NORMAL_V, 26, 22, TEXTURE_WIDTH, TEXTURE_HEIGHT);
                // A new ItemStack is built on each render call, placed 5 right and 3 down from the
                // tab corner.
                gui.m_280480_(new ItemStack(ModItems.ATTRIBUTECORE.get()), x + 5, y + 3);
        }

        @Override
        public boolean isCurrentlyUsed(Screen currentScreen) {
                // Instanceof also matches subclasses of AttributeScreen and is false for a null
                // screen.
                return currentScreen instanceof AttributeScreen;
        }

        @Override
        public Component getTooltip() {
                return Component.m_237115_("tooltip.attributecore.tab.attributes");
        }
}
