// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the stand-in's flat world use.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air", false, false);
    public static final Block STONE = new Block("stone", true, false);
    /** WATER */
    public static final Block f_49990_ = new Block("water", false, true);
    /** LAVA */
    public static final Block f_49991_ = new Block("lava", false, true);
    /** OBSIDIAN */
    public static final Block f_50080_ = new Block("obsidian", true, false);
    /** ICE */
    public static final Block f_50126_ = new Block("ice", true, false);
    public static final Block BEACON = new Block("beacon", true, false);
    public static final Block IRON_BLOCK = new Block("iron_block", true, false);
    public static final Block CHEST = new Block("chest", true, false);
    public static final Block SCULK_CATALYST = new Block("sculk_catalyst", true, false, 5);
}
