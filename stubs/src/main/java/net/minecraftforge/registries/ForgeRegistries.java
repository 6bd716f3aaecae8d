// Stand-in for Forge's ForgeRegistries: the registries the mod registers into or reads.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(Registries.MOB_EFFECT);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(Registries.ENTITY_TYPE);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.ITEM, new ResourceLocation("minecraft", "air"));
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>(Registries.ATTRIBUTE);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = new ForgeRegistry<>(Registries.MENU);

    /** The order in which RegisterEvent fires for each registry, as vanilla's registry order. */
    public static final List<IForgeRegistry<?>> ORDER = List.of(MOB_EFFECTS, ENTITY_TYPES, ITEMS, ATTRIBUTES, MENU_TYPES);

    private ForgeRegistries() {}
}
