/*
 * Registers one plain Item, attributecore:attributecore, with default properties, through a
 * DeferredRegister that must be hooked to the mod event bus.
 */
package com.talvevio.attributecore.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "attributecore");

    /**
     * The supplier runs during item registration, so get() fails before then.
     */
    public static final RegistryObject<Item> ATTRIBUTECORE =
            ITEMS.register("attributecore", () -> new Item(new Item.Properties()));

}
