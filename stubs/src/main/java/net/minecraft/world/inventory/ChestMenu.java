// Stand-in for Minecraft's ChestMenu: the menu over a chest's container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(int id, Inventory inventory, Container container, int rows) {
        // getType throws for this menu, unlike Minecraft's, which carries a generic chest type.
        super(null, id);
        this.container = container;
        this.containerRows = rows;
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
