// Stand-in for Legendary Tabs' TabBase: one tab button that opens a target screen.
package sfiomn.legendarytabs.api.tabs_menu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public abstract class TabBase {
    public abstract void openTargetScreen(Player player);

    public abstract boolean isEnabled(Player player);

    /** Places the tab on its screens through TabsMenu.addTabToScreen. */
    public abstract void initTabOnScreens();

    public abstract void render(GuiGraphics graphics, int x, int y, boolean hover);

    /** Whether the given screen is this tab's own (the tab shows as selected and does not open it again). */
    public abstract boolean isCurrentlyUsed(Screen currentScreen);

    public abstract Component getTooltip();
}
