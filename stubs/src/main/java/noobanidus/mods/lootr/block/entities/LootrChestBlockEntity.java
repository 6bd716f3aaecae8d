// Stand-in for Lootr's chest block entity: each player who opens it gets their own 27 slots, filled from the loot table on their first open.
package noobanidus.mods.lootr.block.entities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;
import noobanidus.mods.lootr.api.blockentity.ILootBlockEntity;
import standin.OtherMod;

public class LootrChestBlockEntity extends BlockEntity implements ILootBlockEntity, MenuProvider {
    private final ResourceLocation table;
    private final long seed;
    /**
     * The id is random for each object, and neither it nor the inventories below are saved, unlike
     * Lootr, which stores the id with the block entity's data.
     */
    private final UUID tileId = UUID.randomUUID();
    private final Map<UUID, SimpleContainer> inventories = new HashMap<>();

    public LootrChestBlockEntity(BlockPos pos, ResourceLocation table, long seed) {
        super(pos);
        OtherMod.require("lootr", LootrChestBlockEntity.class);
        this.table = table;
        this.seed = seed;
    }

    @Override
    public ResourceLocation getTable() {
        return table;
    }

    @Override
    public UUID getTileId() {
        return tileId;
    }

    /** The player's own inventory of this chest, or null before their first open. */
    public Container getInventory(Player player) {
        return inventories.get(player.m_20148_());
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("container.lootr.chest");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        SimpleContainer own = inventories.computeIfAbsent(player.m_20148_(), p -> {
            SimpleContainer fresh = new SimpleContainer(27);
            LootTable.get(table).fill(fresh, RandomSource.create(seed));
            return fresh;
        });
        return new ChestMenu(id, inventory, own, 3);
    }
}
