// Stand-in for Minecraft's BlockEntity: data kept at one block position, with Forge's persistent data.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class BlockEntity {
    private final BlockPos worldPosition;
    protected Level level;
    private CompoundTag persistentData;

    protected BlockEntity(BlockPos pos) {
        this.worldPosition = pos.m_7949_();
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return worldPosition;
    }

    /** getLevel */
    public Level m_58904_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** setChanged: the stand-in saves nothing, so there is nothing to mark. */
    public void m_6596_() {
    }

    /** Forge's IForgeBlockEntity.getPersistentData */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
}
