// Stand-in for Minecraft's BlockPos: the integer position of a block.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }
}
