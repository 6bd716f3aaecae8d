// Stand-in for Minecraft's Block: one kind of block, with its default state and the XP it drops when broken.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;
    private final int experience;

    public Block(String name, boolean solid, boolean fluidSource) {
        this(name, solid, fluidSource, 0);
    }

    /** A block that drops this much XP when a player breaks it. */
    public Block(String name, boolean solid, boolean fluidSource, int experience) {
        this.name = name;
        this.defaultState = new BlockState(this, solid, fluidSource);
        this.experience = experience;
    }

    /** Forge's getExpDrop: the XP breaking it drops. */
    public int getExpDrop() {
        return experience;
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + name + "}";
    }
}
