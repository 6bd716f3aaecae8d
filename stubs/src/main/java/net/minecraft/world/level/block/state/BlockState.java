// Stand-in for Minecraft's BlockState: a block in the world, solid or not, with its fluid.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final boolean solid;
    private final FluidState fluidState;

    public BlockState(Block block, boolean solid, boolean fluidSource) {
        this.block = block;
        this.solid = solid;
        this.fluidState = new FluidState(fluidSource);
    }

    public Block getBlock() {
        return block;
    }

    /** is(Block) */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** isAir */
    public boolean m_60795_() {
        return block == net.minecraft.world.level.block.Blocks.AIR;
    }

    /** is(TagKey) */
    public boolean m_204336_(net.minecraft.tags.TagKey<Block> tag) {
        return net.minecraft.tags.BlockTags.contains(tag, block);
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return fluidState;
    }

    /** Whether an entity stands on it. */
    public boolean isSolid() {
        return solid;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
