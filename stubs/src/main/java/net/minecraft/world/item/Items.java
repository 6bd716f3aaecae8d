// Stand-in for Minecraft's Items: the vanilla items the mod names and the runs use, registered as minecraft:*.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** BOW */
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties()));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(6.0f, -2.4f, new Item.Properties()));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties()));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new ArmorItem(EquipmentSlot.HEAD, 3, 2.0f, new Item.Properties()));
    public static final Item POTION = register("potion", new PotionItem(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties().edible()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    /**
     * Not edible here, unlike Minecraft's rotten flesh.
     */
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));
    public static final Item STRING = register("string", new Item(new Item.Properties()));
    /**
     * Not edible here, unlike Minecraft's bread, which is a food.
     */
    public static final Item BREAD = register("bread", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }

    /** Loads the class, which registers the vanilla items (the stand-in's bootstrap calls it). */
    public static void bootstrap() {}
}
