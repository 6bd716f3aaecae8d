// Stand-in for Minecraft's AbstractContainerMenu: a menu with its type, window id and data slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    /** containerId */
    public final int f_38840_;
    private final List<ContainerData> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    /** addDataSlots */
    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    /** Copies every data slot into another menu, 16 bits each, as Minecraft's data-slot packets carry them. */
    public void copyDataSlotsTo(AbstractContainerMenu client) {
        for (int d = 0; d < dataSlots.size(); d++) {
            ContainerData from = dataSlots.get(d);
            ContainerData to = client.dataSlots.get(d);
            for (int i = 0; i < from.m_6499_(); i++) to.m_8050_(i, (short) from.m_6413_(i));
        }
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);
}
