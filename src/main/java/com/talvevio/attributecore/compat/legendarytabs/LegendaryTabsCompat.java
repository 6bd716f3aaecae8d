/*
 * Registers a new instance of each tab with TabsMenu, the attribute tab first and then the return
 * tab.
 */
package com.talvevio.attributecore.compat.legendarytabs;

import sfiomn.legendarytabs.api.tabs_menu.TabsMenu;

public class LegendaryTabsCompat {
    public static void register() {
        TabsMenu.register(new AttributeCoreTab());
        TabsMenu.register(new AttributeInventoryReturnTab());
    }
}
