// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity that is a container and opens a menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockPos pos) {
        super(pos);
    }

    protected abstract Component getDefaultName();

    protected abstract AbstractContainerMenu createMenu(int id, Inventory inventory);

    /**
     * The stub keeps no custom name, which Minecraft shows here when one is set.
     */
    @Override
    public Component m_5446_() {
        return getDefaultName();
    }

    /**
     * The player is ignored: Minecraft first checks canOpen and gives null if refused.
     */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return createMenu(id, inventory);
    }
}
