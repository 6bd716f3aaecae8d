// Stand-in for Lootr's ILootBlockEntity: a loot container that keeps its loot table and gives each player their own inventory.
package noobanidus.mods.lootr.api.blockentity;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public interface ILootBlockEntity {
    ResourceLocation getTable();

    UUID getTileId();
}
