// Stand-in for Minecraft's LevelChunk: one 16 x 16 column of a level, here a view of its block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Map<BlockPos, BlockEntity> levelBlockEntities;
    private final int chunkX;
    private final int chunkZ;

    public LevelChunk(Map<BlockPos, BlockEntity> levelBlockEntities, int chunkX, int chunkZ) {
        this.levelBlockEntities = levelBlockEntities;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    /** getBlockEntities: the block entities whose position lies in this column. */
    public Map<BlockPos, BlockEntity> m_62954_() {
        Map<BlockPos, BlockEntity> inChunk = new HashMap<>();
        levelBlockEntities.forEach((pos, entity) -> {
            if (pos.m_123341_() >> 4 == chunkX && pos.m_123343_() >> 4 == chunkZ) inChunk.put(pos, entity);
        });
        return inChunk;
    }
}
