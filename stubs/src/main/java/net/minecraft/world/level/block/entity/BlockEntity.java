// Stand-in for Minecraft's BlockEntity: the data of one block at a position, with Forge's persistent data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class BlockEntity {
    private final BlockPos pos;
    private Level level;
    private final CompoundTag persistentData = new CompoundTag();

    protected BlockEntity(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** Forge's IForgeBlockEntity.getPersistentData: one mutable tag per block entity. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** setChanged: nothing is saved in the stand-in, so a change needs no marking. */
    public void m_6596_() {}
}
