// Stand-in for Minecraft's BlockTags: the block tags the mod reads, with the stand-in's blocks in them.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    /** BEACON_BASE_BLOCKS */
    public static final TagKey<Block> f_13079_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", "beacon_base_blocks"));

    private static final Map<TagKey<Block>, Set<Block>> MEMBERS = Map.of(f_13079_, Set.of(Blocks.IRON_BLOCK));

    private BlockTags() {}

    public static boolean contains(TagKey<Block> tag, Block block) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(block);
    }
}
