// Stand-in for Legendary Tabs' TabsMenu: tabs registered per screen class, drawn in a row above the panel and clickable.
package sfiomn.legendarytabs.api.tabs_menu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import standin.OtherMod;

public class TabsMenu {
    public static final int TAB_WIDTH = 26;
    public static final int TAB_HEIGHT = 22;

    private record Placement(TabBase tab, Class<? extends Screen> screen, Function<Player, Integer> width,
                             Function<Player, Integer> height, int priority) {}

    private static final List<Placement> PLACEMENTS = new ArrayList<>();
    private static boolean listening;

    public static void register(TabBase tab) {
        OtherMod.require("legendarytabs", TabsMenu.class);
        if (!listening) {
            MinecraftForge.EVENT_BUS.addListener(TabsMenu::onRender);
            MinecraftForge.EVENT_BUS.addListener(TabsMenu::onClick);
            listening = true;
        }
        tab.initTabOnScreens();
    }

    /** Shows the tab on screens of the class; width and height are the screen's panel size, which the row sits on. */
    public static void addTabToScreen(TabBase tab, Class<? extends Screen> screen, Function<Player, Integer> width,
                                      Function<Player, Integer> height, int priority) {
        OtherMod.require("legendarytabs", TabsMenu.class);
        PLACEMENTS.add(new Placement(tab, screen, width, height, priority));
    }

    private static List<Placement> tabsOn(Screen screen) {
        return PLACEMENTS.stream().filter(p -> p.screen().isInstance(screen))
                .sorted(Comparator.comparingInt(Placement::priority)).toList();
    }

    /** The top-left corner of the index-th tab on the screen. */
    private static int[] corner(Screen screen, Placement placement, int index, Player player) {
        int left = (screen.f_96543_ - placement.width().apply(player)) / 2;
        int top = (screen.f_96544_ - placement.height().apply(player)) / 2;
        return new int[] { left + index * (TAB_WIDTH + 1), top - TAB_HEIGHT };
    }

    private static boolean inside(int[] corner, double x, double y) {
        return x >= corner[0] && x < corner[0] + TAB_WIDTH && y >= corner[1] && y < corner[1] + TAB_HEIGHT;
    }

    private static void onRender(ScreenEvent.Render.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        List<Placement> tabs = tabsOn(event.getScreen());
        for (int i = 0; i < tabs.size(); i++) {
            TabBase tab = tabs.get(i).tab();
            if (!tab.isEnabled(minecraft.f_91074_)) continue;
            int[] corner = corner(event.getScreen(), tabs.get(i), i, minecraft.f_91074_);
            boolean hover = inside(corner, event.getMouseX(), event.getMouseY());
            tab.render(event.getGuiGraphics(), corner[0], corner[1], hover || tab.isCurrentlyUsed(event.getScreen()));
            if (hover) event.getGuiGraphics().m_280557_(minecraft.f_91062_, tab.getTooltip(), event.getMouseX(), event.getMouseY());
        }
    }

    private static void onClick(ScreenEvent.MouseButtonPressed.Pre event) {
        Player player = Minecraft.m_91087_().f_91074_;
        List<Placement> tabs = tabsOn(event.getScreen());
        for (int i = 0; i < tabs.size(); i++) {
            TabBase tab = tabs.get(i).tab();
            if (event.getButton() != 0 || !inside(corner(event.getScreen(), tabs.get(i), i, player), event.getMouseX(), event.getMouseY())) continue;
            if (tab.isEnabled(player) && !tab.isCurrentlyUsed(event.getScreen())) tab.openTargetScreen(player);
            event.setCanceled(true);
            return;
        }
    }
}
