package com.talvevio.attributecore.loot;

import com.talvevio.attributecore.init.AttributeInit;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

/**
 * Injects extra items from MF inject configs into loot containers when a player opens them.
 * The number of rolls and the eligible pool entries depend on the player's MF value.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public class MFInjectHandler {

    /**
     * onRightClickBlock returns early while this is null. onContainerOpen only acts on entries
     * stored by that hook.
     */
    private static MFInjectLoader loader;

    // Reflection access to the loot table field of RandomizableContainerBlockEntity (or a superclass)
    private static Field lootTableField;

    // Persistent data key to track if this container has already been processed (for vanilla containers)
    private static final String PROCESSED_TAG = "MFInjectProcessed";

    // Persistent data key to track which players have already received loot from this container
    private static final String MF_PROCESSED_PLAYERS_TAG = "MFProcessedPlayers";

    // Lootr is optional, so it is detected at runtime
    private static boolean lootrLoaded = false;

    // Temporary storage for Lootr containers that are being opened
    private static final Map<UUID, LootrPendingData> pendingLootr = new HashMap<>();

    /**
     * There is one pending entry per player, so a second right-click before a menu opens
     * overwrites the first. onContainerOpen removes the entry whether or not it is used.
     */
    private record LootrPendingData(UUID playerId, BlockPos pos, ResourceLocation lootTable, long tick, UUID lootrId) {}

    static {
        // The search walks up from RandomizableContainerBlockEntity and takes the first declared
        // ResourceLocation field it finds. If none exists, lootTableField stays null and vanilla
        // containers are skipped. An exception here also leaves lootrLoaded false, which turns off
        // the menu-open hook.
        try {
            Field foundField = null;
            Class<?> clazz = RandomizableContainerBlockEntity.class;
            while (clazz != null && foundField == null) {
                Field[] fields = clazz.getDeclaredFields();
                for (Field f : fields) {
                    if (f.getType() == ResourceLocation.class) {
                        f.setAccessible(true);
                        foundField = f;
                        break;
                    }
                }
                clazz = clazz.getSuperclass();
            }
            lootTableField = foundField;

            // Detect if Lootr mod is loaded
            lootrLoaded = ModList.get().isLoaded("lootr");
        } catch (Exception e) {
            // Silent
        }
    }

    public static void setLoader(MFInjectLoader newLoader) {
        loader = newLoader;
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        setLoader(new MFInjectLoader());
        event.addListener(loader);
    }

    /**
     * Hook: Detect when a player right-clicks a container block.
     * For Lootr containers: mark for processing AFTER the menu opens and items are populated.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (loader == null) {
            return;
        }

        // Only process on server side
        if (event.getLevel().m_5776_()) {
            return;
        }

        // Only process when the event is not cancelled
        if (event.isCanceled()) {
            return;
        }

        Player player = event.getEntity();
        BlockPos pos = event.getPos();

        // Get the block entity and check if it's a container
        BlockEntity blockEntity =
            event.getLevel().m_7702_(pos);

        if (blockEntity == null) {
            return;
        }

        // Handle Lootr containers - use dynamic detection to avoid classloading
        if (lootrLoaded && isLootrBlockEntity(blockEntity)) {
            // Check if this player has already received loot from this container
            if (hasPlayerReceivedLoot(blockEntity, player.m_20148_())) {
                return; // Player already got their loot from this container
            }
            // Lootr block entities return here, so they never reach the vanilla path or its
            // PROCESSED_TAG marker.
            handleLootrRightClick(player, blockEntity, pos);
            return;
        }

        // Handle vanilla containers
        if (blockEntity instanceof RandomizableContainerBlockEntity container) {
            // Skip if reflection failed
            if (lootTableField == null) {
                return;
            }

            // Check if this container has already been processed by us
            CompoundTag persistentData = container.getPersistentData();
            // The marker covers the whole container, not one player. Only the first opener gets an
            // attempt, and that one attempt counts even if activation fails.
            if (persistentData.m_128471_(PROCESSED_TAG)) {
                return; // Already processed, skip
            }

            try {
                // Get the loot table from the container
                ResourceLocation lootTable = (ResourceLocation) lootTableField.get(container);

                if (lootTable == null) {
                    // Container has no loot table (already looted or never had one)
                    // Mark as processed so we don't check again
                    persistentData.m_128379_(PROCESSED_TAG, true);
                    container.m_6596_();
                    return;
                }

                // Injection runs before the marker is written. If it throws anything other than
                // IllegalAccessException, the marker stays unset and a later click tries again.
                processContainerInjection(player, container, lootTable);

                // Mark as processed
                persistentData.m_128379_(PROCESSED_TAG, true);
                container.m_6596_();
            } catch (IllegalAccessException e) {
                // Silent
            }
        }
    }

    /**
     * Check if a player has already received loot from this container.
     */
    private static boolean hasPlayerReceivedLoot(BlockEntity blockEntity, UUID playerId) {
        CompoundTag persistentData = blockEntity.getPersistentData();

        if (!persistentData.m_128425_(MF_PROCESSED_PLAYERS_TAG, 9)) { // 9 = List tag
            return false;
        }

        ListTag playersList = persistentData.m_128437_(MF_PROCESSED_PLAYERS_TAG, 8); // 8 = String tag
        String playerIdString = playerId.toString();

        for (int i = 0; i < playersList.size(); i++) {
            // Entries are compared as UUID strings, the same format markPlayerAsReceivedLoot
            // writes.
            if (playersList.m_128778_(i).equals(playerIdString)) {
                return true; // Player already received loot
            }
        }

        return false;
    }

    /**
     * Mark that a player has received loot from this container.
     */
    private static void markPlayerAsReceivedLoot(BlockEntity blockEntity, UUID playerId) {
        CompoundTag persistentData = blockEntity.getPersistentData();

        ListTag playersList;
        if (persistentData.m_128425_(MF_PROCESSED_PLAYERS_TAG, 9)) {
            // The list is stored again under the same key after appending. This keeps earlier
            // players whether or not the fetched list is the stored instance.
            playersList = persistentData.m_128437_(MF_PROCESSED_PLAYERS_TAG, 8);
        } else {
            playersList = new ListTag();
        }

        // Nothing is deduplicated here. onRightClickBlock already skips players who are in the
        // list.
        playersList.add(StringTag.m_129297_(playerId.toString()));
        persistentData.m_128365_(MF_PROCESSED_PLAYERS_TAG, playersList);
        blockEntity.m_6596_();
    }

    /**
     * Handle right-clicking a Lootr container.
     * Store pending data and process it when the container menu opens.
     */
    private static void handleLootrRightClick(Player player, BlockEntity blockEntity, BlockPos pos) {
        ResourceLocation lootTable = null;
        UUID lootrId = null;

        // Extract loot table and ID from Lootr container
        lootTable = getLootrTable(blockEntity);

        if (lootTable == null) {
            return;
        }

        lootrId = getLootrId(blockEntity);

        // Example: pos (1, 64, 2) gives 0x0000000100000040 as the high long, with x in the upper
        // half and y in the lower half. The low long holds z and y the same way.
        if (lootrId == null) {
            // Fallback: use position as ID
            lootrId = new UUID((long)pos.m_123341_() << 32 | (pos.m_123342_() & 0xFFFFFFFFL),
                             (long)pos.m_123343_() << 32 | (pos.m_123342_() & 0xFFFFFFFFL));
        }

        // Store pending data for when the menu opens
        pendingLootr.put(player.m_20148_(), new LootrPendingData(player.m_20148_(), pos, lootTable, player.m_9236_().m_46467_(), lootrId));
    }

    /**
     * Hook: When a player opens a container menu, process pending MF injection.
     */
    @SubscribeEvent
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        // Only Lootr containers fill the pending map, so without Lootr this hook has nothing to
        // do.
        if (!lootrLoaded) {
            return;
        }

        // Only process on server side
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        // Only handle ServerPlayer
        Player player = event.getEntity();
        if (!(player instanceof ServerPlayer)) {
            return;
        }

        // Check if there's pending data for this player
        LootrPendingData pending = pendingLootr.remove(player.m_20148_());
        if (pending == null) {
            return;
        }

        // The chest's menu opens in the same tick as its right-click; a menu opened later is some
        // other container's, so a pending entry from an earlier tick is dropped.
        long currentTick = player.m_9236_().m_46467_();
        if (currentTick != pending.tick) {
            return; // Not this click's menu, ignore
        }

        // Get the block entity again
        BlockEntity blockEntity = player.m_9236_().m_7702_(pending.pos);
        if (blockEntity == null) {
            return;
        }

        // Extract container from event.getContainer()
        Container lootrInventory = extractContainerFromMenu(event.getContainer());

        if (lootrInventory == null) {
            return;
        }

        // Process the injection on the Lootr inventory
        processContainerInjection(player, lootrInventory, pending.lootTable);

        // Mark this player as having received loot from this container
        markPlayerAsReceivedLoot(blockEntity, player.m_20148_());
    }

    /**
     * Process MF injection for a container block.
     */
    private static void processContainerInjection(Player player, Container container, ResourceLocation lootTable) {
        // MF is read once and used for both the roll count and the pool filter.
        double playerMF = player.m_21133_(AttributeInit.MAGIC_FIND.get());

        MFInjectConfig config = loader.getConfigFor(lootTable);
        if (config == null) {
            // No injection config for this loot table
            return;
        }

        // Roll for activation
        RandomSource random = player.m_217043_();
        // This return comes before the loot-table fill, so an open that does not activate leaves
        // the container to its normal behaviour.
        if (random.m_188501_() > config.activationChance) {
            return;
        }

        int rolls = config.getRollsForMF(playerMF, random);

        List<MFInjectEntry> eligible = new ArrayList<>();
        for (MFInjectEntry entry : config.pool) {
            if (playerMF >= entry.requiredMF) {
                eligible.add(entry);
            }
        }

        // This also returns before the fill, so a player below every requiredMF changes nothing.
        if (eligible.isEmpty()) {
            return;
        }

        // Fill vanilla containers from their loot table before adding items
        if (container instanceof RandomizableContainerBlockEntity vanilla) {
            // Filling first means addItemToContainer sees the table's items and only takes slots
            // that are still empty afterwards.
            vanilla.m_59640_(player);
        }

        // Each roll draws independently from the same eligible list, so one entry can be picked
        // several times.
        for (int i = 0; i < rolls; i++) {
            MFInjectEntry selected = weightedRandomSelect(eligible, random);
            if (selected == null) continue;

            ItemStack stack = selected.generate(random);
            if (stack.m_41619_()) continue;

            // The result is ignored. When no slot is empty, the stack is not added anywhere.
            addItemToContainer(container, stack);
        }
    }

    private static MFInjectEntry weightedRandomSelect(List<MFInjectEntry> entries, RandomSource random) {
        if (entries.isEmpty()) return null;

        // Weights are summed as int. With weights 5, 3 and 2, a roll of 6 passes the first entry
        // (running total 5) and stops at the second (running total 8).
        int totalWeight = 0;
        for (MFInjectEntry e : entries) {
            totalWeight += e.weight;
        }
        // A pool whose weights add up to zero or less gives no selection, so every roll is
        // skipped.
        if (totalWeight <= 0) return null;

        int roll = random.m_188503_(totalWeight);
        int currentWeight = 0;
        for (MFInjectEntry e : entries) {
            currentWeight += e.weight;
            if (roll < currentWeight) {
                return e;
            }
        }

        // This is reached only when roll is not below the summed weight.
        return entries.get(entries.size() - 1);
    }

    /**
     * Each stack goes whole into the first empty slot. It is never merged into a matching stack.
     */
    private static boolean addItemToContainer(Container container, ItemStack stack) {
        for (int i = 0; i < container.m_6643_(); i++) {
            if (container.m_8020_(i).m_41619_()) {
                container.m_6836_(i, stack);
                return true;
            }
        }
        return false;
    }

    /**
     * Extract the container inventory from an AbstractContainerMenu.
     * Some mods use field names, some don't, so we try several approaches.
     */
    @Nullable
    private static Container extractContainerFromMenu(AbstractContainerMenu menu) {
        // Common field names for container in container menus
        String[] fieldNames = {"container", "chest", "inventory", "slots"};

        for (String fieldName : fieldNames) {
            try {
                // getDeclaredField sees only fields declared on the menu's own class, not
                // inherited ones.
                Field field = menu.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(menu);
                if (value instanceof Container container) {
                    return container;
                }
            } catch (Exception ignored) {
                // Field doesn't exist, try next one
            }
        }

        // Try iterating through all fields to find a Container
        Field[] fields = menu.getClass().getDeclaredFields();
        for (Field field : fields) {
            // The first Container-typed field is used even if its value is null, and then null is
            // returned.
            if (Container.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    return (Container) field.get(menu);
                } catch (Exception ignored) {
                    // Continue trying
                }
            }
        }

        return null;
    }

    /**
     * Check if a block entity is from Lootr mod using class name detection.
     */
    private static boolean isLootrBlockEntity(BlockEntity be) {
        if (be == null) {
            return false;
        }
        String className = be.getClass().getName();
        // This matches any class name containing either casing, wherever its package is.
        return className.contains("lootr") || className.contains("Lootr");
    }

    /**
     * Extract loot table resource location from a Lootr block entity.
     */
    @Nullable
    private static ResourceLocation getLootrTable(BlockEntity be) {
        try {
            // The interface is looked up by name on each call, so this class loads without Lootr
            // present. Any failure gives null, and the click is then ignored.
            Class<?> lootBlockEntityInterface = Class.forName("noobanidus.mods.lootr.api.blockentity.ILootBlockEntity");
            Method getTableMethod = lootBlockEntityInterface.getMethod("getTable");

            if (lootBlockEntityInterface.isInstance(be)) {
                return (ResourceLocation) getTableMethod.invoke(be);
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Extract Lootr ID from a Lootr block entity.
     */
    @Nullable
    private static UUID getLootrId(BlockEntity be) {
        try {
            Class<?> lootBlockEntityInterface = Class.forName("noobanidus.mods.lootr.api.blockentity.ILootBlockEntity");
            Method getTileIdMethod = lootBlockEntityInterface.getMethod("getTileId");

            if (lootBlockEntityInterface.isInstance(be)) {
                // A null here makes the caller build an ID from the block position.
                return (UUID) getTileIdMethod.invoke(be);
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

}
