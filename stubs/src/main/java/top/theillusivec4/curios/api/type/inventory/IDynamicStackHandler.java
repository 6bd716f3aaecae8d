// Stand-in for Curios' IDynamicStackHandler: the stacks in the slots of one curio slot type.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Puts a stack in the slot; the wearer's attributes follow (the old stack's modifiers off, the new one's on). */
    void setStackInSlot(int slot, ItemStack stack);
}
