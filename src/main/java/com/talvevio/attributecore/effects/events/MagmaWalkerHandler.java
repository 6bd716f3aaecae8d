/*
 * Temporarily turns source lava into obsidian under players with the MAGMA_WALKER effect and
 * restores it later. Server END player ticks convert a square around the walker at most once per
 * CONVERT_COOLDOWN_TICKS, store each converted position with an expiry tick in
 * TEMP_BLOCKS_PER_DIMENSION, and record the walker's feet position in ACTIVE_WALKERS_BY_DIMENSION.
 * Server END ticks first purge walkers that no longer qualify, then revert expired blocks unless
 * they lie in the square under a remaining walker. Logout, dimension change, clone and server stop
 * events remove tracking entries.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MagmaWalkerHandler {

    /**
     * Half-width of the converted square: 1 gives 3x3 blocks, while SPRINT_RADIUS 2 gives 5x5 when
     * m_20142_ is true.
     */
    private static final int RADIUS = 1;
    private static final int SPRINT_RADIUS = 2;

    /**
     * A block converted at tick 1000 expires at 1100 and reverts on the first server tick at or
     * after that, unless it is protected.
     */
    private static final int BLOCK_LIFETIME_TICKS = 100;
    /**
     * Gap between conversions for one player: converting at tick 1000 allows the next one at 1003.
     */
    private static final int CONVERT_COOLDOWN_TICKS = 3;

    // Converted blocks near an active walker are kept instead of reverting
    private static final int PROXIMITY_RADIUS = 4; // centered on walker's feet block
    private static final int PROXIMITY_RADIUS_SQ = PROXIMITY_RADIUS * PROXIMITY_RADIUS;

    // Per-dimension storage
    // Map<Dimension, Map<PackedBlockPos, ExpireTick(Long)>>
    private static final Map<ResourceKey<Level>, Map<Long, Long>> TEMP_BLOCKS_PER_DIMENSION = new HashMap<>();

    // Track active magma walker players to reduce server tick cost
    // Map<Dimension, Map<PlayerUUID, State>>
    private static final Map<ResourceKey<Level>, Map<UUID, ActiveMagmaWalker>> ACTIVE_WALKERS_BY_DIMENSION = new HashMap<>();

    /**
     * Per-player state: the packed feet position, refreshed every tick so protection follows the
     * walker, and the earliest tick at which the next conversion may run.
     */
    private record ActiveMagmaWalker(long packedPlayerPos, long nextConvertTick) {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Both phases fire each tick; handling only END keeps the work to once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        Level level = player.m_9236_();
        ResourceKey<Level> dim = level.m_46472_();
        UUID uuid = player.m_20148_();

        MobEffectInstance eff = player.m_21124_(ModEffects.MAGMA_WALKER.get());
        // Dropping the walker here ends protection for the blocks under it, so they revert once
        // their expiry passes.
        if (eff == null || !player.m_20096_()) {
            removeActiveWalker(uuid, dim);
            return;
        }

        long gameTime = level.m_46467_();

        Map<UUID, ActiveMagmaWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.computeIfAbsent(dim, d -> new HashMap<>());
        ActiveMagmaWalker existing = walkers.get(uuid);
        long currentPackedPos = player.m_20183_().m_121878_();
        
        // A player with no entry converts at once. When no conversion runs, existing is never
        // null, so its stored next tick is kept; after a conversion the next tick becomes gameTime
        // + CONVERT_COOLDOWN_TICKS.
        boolean canConvert = existing == null || gameTime >= existing.nextConvertTick();
        if (canConvert) {
            convertAroundPlayer(player, gameTime);
        }

        // Combined active state
        walkers.put(uuid, new ActiveMagmaWalker(currentPackedPos, canConvert ? gameTime + CONVERT_COOLDOWN_TICKS : (existing != null ? existing.nextConvertTick() : gameTime + CONVERT_COOLDOWN_TICKS)));
    }

    private static void convertAroundPlayer(ServerPlayer player, long gameTime) {
        ServerLevel level = player.m_284548_();
        ResourceKey<Level> dim = level.m_46472_();
        Map<Long, Long> tempBlocks = TEMP_BLOCKS_PER_DIMENSION.computeIfAbsent(dim, d -> new HashMap<>());

        // Only one horizontal layer is scanned, centred on the block that m_7495_ gives from the
        // feet position.
        BlockPos origin = player.m_20183_().m_7495_();
        int radius = player.m_20142_() ? SPRINT_RADIUS : RADIUS;
        // One mutable position is reused for every cell; convertBlock stores only its packed long,
        // so moving the object later does not change recorded entries.
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // The loops visit (2*radius+1)^2 cells: 9 when walking, 25 when sprinting.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                mutablePos.m_122178_(origin.m_123341_() + dx, origin.m_123342_(), origin.m_123343_() + dz);
                convertBlock(level, mutablePos, gameTime, tempBlocks);
            }
        }
    }

    /**
     * A cell that is already obsidian returns early, so walking over it again does not refresh its
     * expiry; only the protection check in onServerTick extends it.
     */
    private static void convertBlock(ServerLevel level, BlockPos pos, long gameTime, Map<Long, Long> tempBlocks) {
        BlockState state = level.m_8055_(pos);

        // Already obsidian - do nothing
        if (state.m_60713_(Blocks.f_50080_)) return;

        // Only convert source lava
        if (state.m_60713_(Blocks.f_49991_) && state.m_60819_().m_76170_()) {
            // Set to obsidian (flag 2: notify clients, no neighbour updates)
            level.m_7731_(pos, Blocks.f_50080_.m_49966_(), 2);
            
            // Store expire tick
            tempBlocks.put(pos.m_121878_(), gameTime + BLOCK_LIFETIME_TICKS);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // With no converted blocks anywhere, the whole handler is skipped, including the walker
        // purge.
        if (TEMP_BLOCKS_PER_DIMENSION.isEmpty()) return;

        MinecraftServer server = event.getServer();

        // Keep active walker state consistent (unsubscribe removed/offline/died players/dimensions)
        purgeInactiveWalkers(server);

        // Revert expired blocks
        Iterator<Map.Entry<ResourceKey<Level>, Map<Long, Long>>> dimIt = TEMP_BLOCKS_PER_DIMENSION.entrySet().iterator();
        while (dimIt.hasNext()) {
            Map.Entry<ResourceKey<Level>, Map<Long, Long>> dimEntry = dimIt.next();
            ResourceKey<Level> dim = dimEntry.getKey();
            Map<Long, Long> tempBlocks = dimEntry.getValue();
            
            // A dimension whose level no longer exists, or that has no blocks left, is dropped
            // from both maps.
            ServerLevel level = server.m_129880_(dim);
            if (level == null || tempBlocks.isEmpty()) {
                dimIt.remove();
                ACTIVE_WALKERS_BY_DIMENSION.remove(dim);
                continue;
            }

            // Expiries were computed from this level's own game time, so the same clock is used to
            // compare them.
            long gameTime = level.m_46467_();

            // Snapshot active walker positions for this dimension
            Map<UUID, ActiveMagmaWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.get(dim);
            // Built once per dimension per tick, then only queried with contains.
            Set<Long> protectedPositions = buildProtectedPositions(walkers);

            // Iterate blocks in this dimension
            Iterator<Map.Entry<Long, Long>> it = tempBlocks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, Long> e = it.next();
                long packedPos = e.getKey();
                long expiry = e.getValue();

                if (gameTime < expiry) continue;

                // If still near an active walker, extend lifetime
                if (protectedPositions.contains(packedPos)) {
                    // A protected block gets a full new lifetime instead of being rechecked next
                    // tick, so after the walker leaves it can last up to BLOCK_LIFETIME_TICKS
                    // longer.
                    e.setValue(gameTime + BLOCK_LIFETIME_TICKS);
                    continue;
                }

                BlockPos pos = BlockPos.m_122022_(packedPos);

                // Only revert if still obsidian
                BlockState state = level.m_8055_(pos);
                // If the position was changed to something else, it is left as it is, but the
                // entry is still removed below.
                if (state.m_60713_(Blocks.f_50080_)) {
                    // Flag 2: notify clients, no neighbour updates
                    level.m_7731_(pos, Blocks.f_49991_.m_49966_(), 2);
                }

                // The entry is discarded whether or not lava was restored, so each recorded
                // position is reverted at most once.
                it.remove();
            }
            
            if (tempBlocks.isEmpty()) {
                dimIt.remove();
            }
        }
    }

    // Collects the block positions one below each active walker within the proximity square.
    private static Set<Long> buildProtectedPositions(Map<UUID, ActiveMagmaWalker> walkers) {
        if (walkers == null || walkers.isEmpty()) return Set.of();

        // Pre-allocate roughly enough space
        Set<Long> protectedPositions = new HashSet<>(walkers.size() * 25);

        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // PROXIMITY_RADIUS 4 spans -4..4 on each axis, so each walker adds 81 positions on the
        // single layer one below its feet position; overlaps between walkers collapse in the set.
        for (ActiveMagmaWalker walker : walkers.values()) {
            BlockPos center = BlockPos.m_122022_(walker.packedPlayerPos());
            
            for (int dx = -PROXIMITY_RADIUS; dx <= PROXIMITY_RADIUS; dx++) {
                for (int dz = -PROXIMITY_RADIUS; dz <= PROXIMITY_RADIUS; dz++) {
                    mutablePos.m_122178_(center.m_123341_() + dx, center.m_123342_() - 1, center.m_123343_() + dz);
                    protectedPositions.add(mutablePos.m_121878_());
                }
            }
        }

        return protectedPositions;
    }

    /**
     * Runs before reverting, so protection is built only from walkers that still qualify.
     */
    private static void purgeInactiveWalkers(MinecraftServer server) {
        // We iterate dimensions first
        Iterator<Map.Entry<ResourceKey<Level>, Map<UUID, ActiveMagmaWalker>>> dimIt = ACTIVE_WALKERS_BY_DIMENSION.entrySet().iterator();
        while (dimIt.hasNext()) {
            Map.Entry<ResourceKey<Level>, Map<UUID, ActiveMagmaWalker>> dimEntry = dimIt.next();
            ResourceKey<Level> dim = dimEntry.getKey();
            Map<UUID, ActiveMagmaWalker> walkers = dimEntry.getValue();
            
            ServerLevel level = server.m_129880_(dim);
            if (level == null || walkers.isEmpty()) {
                dimIt.remove();
                continue;
            }

            Iterator<Map.Entry<UUID, ActiveMagmaWalker>> it = walkers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, ActiveMagmaWalker> e = it.next();
                UUID uuid = e.getKey();
                
                ServerPlayer player = server.m_6846_().m_11259_(uuid);
                // An entry is dropped when the lookup by UUID returns null, when the player fails
                // m_6084_, or when the player is now in another dimension.
                if (player == null || !player.m_6084_() || player.m_9236_().m_46472_() != dim) {
                    it.remove();
                    continue;
                }
                
                // Check if effect expired
                if (!player.m_21023_(ModEffects.MAGMA_WALKER.get())) {
                     it.remove();
                }
            }
            if (walkers.isEmpty()) {
                dimIt.remove();
            }
        }
    }

    private static void removeActiveWalker(UUID uuid, ResourceKey<Level> dim) {
        Map<UUID, ActiveMagmaWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.get(dim);
        if (walkers == null) return;
        walkers.remove(uuid);
        if (walkers.isEmpty()) ACTIVE_WALKERS_BY_DIMENSION.remove(dim);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        removeActiveWalker(player.m_20148_(), player.m_9236_().m_46472_());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID uuid = player.m_20148_();
        
        // Remove from all dimensions as they are changing
        for (Map<UUID, ActiveMagmaWalker> walkers : ACTIVE_WALKERS_BY_DIMENSION.values()) {
             // Every dimension map is cleared of this UUID, so the entry is gone whichever
             // dimension it was recorded under.
             walkers.remove(uuid);
        }
        // Cleanup if empty
        ACTIVE_WALKERS_BY_DIMENSION.entrySet().removeIf(e -> e.getValue().isEmpty());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The original entity is replaced on clone, so drop its tracking.
        UUID uuid = event.getOriginal().m_20148_();
         // Same cleanup as for a dimension change, keyed by the replaced entity's UUID; the new
         // entity is added back on its next qualifying tick.
         for (Map<UUID, ActiveMagmaWalker> walkers : ACTIVE_WALKERS_BY_DIMENSION.values()) {
             walkers.remove(uuid);
        }
        ACTIVE_WALKERS_BY_DIMENSION.entrySet().removeIf(e -> e.getValue().isEmpty());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Both maps are static and outlive a server instance, so they are emptied when it stops.
        ACTIVE_WALKERS_BY_DIMENSION.clear();
        TEMP_BLOCKS_PER_DIMENSION.clear();
    }
}
