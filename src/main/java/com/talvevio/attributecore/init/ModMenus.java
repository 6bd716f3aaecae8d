/*
 * Registers the attributecore:attribute_menu MenuType, whose factory builds an AttributeMenu from
 * the window id and the player inventory.
 */
package com.talvevio.attributecore.init;

import com.talvevio.attributecore.menu.AttributeMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "attributecore");

    /**
     * The factory never reads its data buffer, so AttributeMenu receives only the id and the
     * inventory, whatever extra data accompanies the opening of the menu.
     */
    public static final RegistryObject<MenuType<AttributeMenu>> ATTRIBUTE_MENU =
            MENUS.register("attribute_menu",
                    () -> IForgeMenuType.create((id, inv, data) -> new AttributeMenu(id, inv)));

}
