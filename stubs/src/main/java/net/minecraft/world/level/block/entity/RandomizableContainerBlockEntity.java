// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container filled from its loot table on first use.
package net.minecraft.world.level.block.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    protected ResourceLocation lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockPos pos) {
        super(pos);
    }

    protected abstract List<ItemStack> getItems();

    public void setLootTable(ResourceLocation table, long seed) {
        lootTable = table;
        lootTableSeed = seed;
    }

    /** unpackLootTable: fills the container from its loot table once, then forgets the table. */
    public void m_59640_(Player player) {
        // The player is ignored; Minecraft also needs a server, uses the player's luck and
        // triggers a loot criterion.
        if (lootTable != null && m_58904_() != null) {
            LootTable table = LootTable.get(lootTable);
            lootTable = null;
            table.fill(this, lootTableSeed == 0L ? m_58904_().m_213780_() : RandomSource.create(lootTableSeed));
            m_6596_();
        }
    }

    @Override
    public int m_6643_() {
        return getItems().size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        m_59640_(null);
        return getItems().get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        m_59640_(null);
        // Unlike Minecraft, the count is not cut to the max stack size.
        getItems().set(slot, stack);
        m_6596_();
    }

    /** Opening the menu unpacks the loot first, as Minecraft does. */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        m_59640_(inventory.f_35978_);
        return createMenu(id, inventory);
    }
}
