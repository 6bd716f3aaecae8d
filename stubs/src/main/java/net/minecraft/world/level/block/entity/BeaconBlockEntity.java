// Stand-in for Minecraft's BeaconBlockEntity: marks a beacon's position; its reach follows the pyramid under it.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BeaconBlockEntity extends BlockEntity {
    public BeaconBlockEntity(BlockPos pos) {
        super(pos);
    }
}
