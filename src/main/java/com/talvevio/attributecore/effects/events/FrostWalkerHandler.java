/*
 * Turns water source blocks below a server player who is on the ground with Frost Walker into
 * frosted ice, and later turns that ice back into water. The player tick freezes a square under
 * the player and writes a walker entry for each dimension, and each placed block is stored by
 * packed position with an expiry tick. The server tick first purges walker entries that no longer
 * apply. It then reverts expired ice unless the ice lies in the 5x5 area below a walker's last
 * position, and in that case it pushes the expiry forward. Both maps are static and shared by all
 * players.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class FrostWalkerHandler {
    /**
     * Radius 1 freezes a 3x3 square and radius 2 a 5x5 square; SPRINT_RADIUS also sizes the
     * protected area used while melting, whether or not the walker sprinted.
     */
    private static final int RADIUS = 1;
    private static final int SPRINT_RADIUS = 2;
    /**
     * Ice lasts 40 ticks past its placement or last refresh, a walker entry stays valid 40 ticks
     * past its last update, and a repeat scan on the same base block runs at most every 2 ticks.
     */
    private static final int BLOCK_LIFETIME_TICKS = 40;
    private static final int FREEZE_INTERVAL_TICKS = 2;
    /**
     * Flag 2 on setBlock sends the change to clients without notifying neighbouring blocks.
     */
    private static final int FROST_BLOCK_FLAGS = 2;

    // Keeps track of ice blocks placed by Frost Walker per dimension.
    // Map <dimension, Map <packedBlockPos, expiryGameTime>>
    private static final Map<ResourceKey<Level>, Map<Long, Long>> ICE_BLOCKS_PER_DIMENSION = new HashMap<>();

    // Stores each player's last checked position + expiry
    // Prevents expensive freeze scans when standing still
    private static final Map<ResourceKey<Level>, Map<UUID, ActiveWalker>> ACTIVE_WALKERS_BY_DIMENSION = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        UUID uuid = player.m_20148_();
        ResourceKey<Level> dim = player.m_9236_().m_46472_();

        // All three must hold for freezing; a jump or fall ends in removeActiveWalker, so ice
        // under an airborne player loses its protection.
        if (player.m_6084_()
                && player.m_21023_(ModEffects.FROST_WALKER.get())
                && player.m_20096_()) {

            ServerLevel level = player.m_284548_();
            long gameTime = level.m_46467_();
            long currentPlayerPos = player.m_20183_().m_121878_();
            long currentBasePos = player.m_20183_().m_7495_().m_121878_();

            Map<UUID, ActiveWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.computeIfAbsent(dim, d -> new HashMap<>());
            ActiveWalker existing = walkers.get(uuid);

            // Example: a freeze at tick 100 sets nextFreezeTick to 102, tick 101 on the same base
            // block skips the scan, tick 102 scans again, and stepping onto a new base block scans
            // at once.
            boolean shouldFreeze = existing == null
                    || existing.lastFrozenBasePos() != currentBasePos
                    || gameTime >= existing.nextFreezeTick();

            if (shouldFreeze) {
                freezeAroundPlayer(player, gameTime);
            }

            // The entry is rewritten on every active tick, so the player position and
            // keepAliveUntil always advance, while lastFrozenBasePos and nextFreezeTick change
            // only on a freezing tick.
            walkers.put(uuid, new ActiveWalker(
                    currentPlayerPos,
                    shouldFreeze
                            ? currentBasePos
                            : (existing != null ? existing.lastFrozenBasePos() : currentBasePos),
                    gameTime + BLOCK_LIFETIME_TICKS,
                    shouldFreeze
                            ? gameTime + FREEZE_INTERVAL_TICKS
                            : (existing != null ? existing.nextFreezeTick() : gameTime + FREEZE_INTERVAL_TICKS)
            ));

            return;
        }

        // Only protection ends here; ice already placed stays tracked and reverts once it expires.
        removeActiveWalker(uuid, dim);
    }

    // Converts nearby water source blocks into temporary frosted ice.
    // New ice blocks are registered so they can expire later.
    private static void freezeAroundPlayer(ServerPlayer player, long gameTime) {
        ServerLevel level = player.m_284548_();
        ResourceKey<Level> dim = level.m_46472_();
        Map<Long, Long> iceMap = ICE_BLOCKS_PER_DIMENSION.computeIfAbsent(dim, d -> new HashMap<>());

        BlockPos origin = player.m_20183_().m_7495_();
        // Sprinting widens the scan from 9 to 25 blocks, all at the height of the block under the
        // player.
        int radius = player.m_20142_() ? SPRINT_RADIUS : RADIUS;

        // One mutable position is reused for every cell, which works because freezeBlock stores
        // only its packed long.
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                mutablePos.m_122178_(origin.m_123341_() + dx, origin.m_123342_(), origin.m_123343_() + dz);
                freezeBlock(level, mutablePos, gameTime, iceMap);
            }
        }
    }

    private static void freezeBlock(
            ServerLevel level,
            BlockPos pos,
            long gameTime,
            Map<Long, Long> iceMap
    ) {
        // A block that is already ice fails the water test, so its expiry is never reset here;
        // only the protection check in onServerTick extends it.
        BlockState state = level.m_8055_(pos);

        // Only freeze source water blocks (not flowing water or waterlogged)
        if (!state.m_60713_(Blocks.f_49990_)) return;
        if (!state.m_60819_().m_76170_()) return;

        level.m_7731_(pos, Blocks.f_50126_.m_49966_(), FROST_BLOCK_FLAGS);
        iceMap.put(pos.m_121878_(), gameTime + BLOCK_LIFETIME_TICKS);
    }

    // Converts expired temporary ice blocks back into water.
    // Active walkers keep relevant ice alive until they move away.
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Returning with no ice tracked also skips purgeInactiveWalkers, so walker entries are
        // then cleaned only by the player handlers.
        if (ICE_BLOCKS_PER_DIMENSION.isEmpty()) return;

        MinecraftServer server = event.getServer();
        purgeInactiveWalkers(server);

        Iterator<Map.Entry<ResourceKey<Level>, Map<Long, Long>>> dimIt = ICE_BLOCKS_PER_DIMENSION.entrySet().iterator();
        while (dimIt.hasNext()) {
            Map.Entry<ResourceKey<Level>, Map<Long, Long>> dimEntry = dimIt.next();
            ResourceKey<Level> dim = dimEntry.getKey();
            Map<Long, Long> iceMap = dimEntry.getValue();

            ServerLevel level = server.m_129880_(dim);
            // A dimension that is not loaded, or has no ice left, loses both its ice map and its
            // walker map.
            if (level == null || iceMap.isEmpty()) {
                dimIt.remove();
                ACTIVE_WALKERS_BY_DIMENSION.remove(dim);
                continue;
            }

            long gameTime = level.m_46467_();
            Map<UUID, ActiveWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.get(dim);
            Set<Long> protectedPositions = buildProtectedPositions(walkers);

            Iterator<Map.Entry<Long, Long>> it = iceMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, Long> e = it.next();
                long packedPos = e.getKey();
                long expiry = e.getValue();

                // Not yet ready to convert back
                if (gameTime < expiry) continue;

                // Keep ice alive while an active walker is still near it
                if (protectedPositions.contains(packedPos)) {
                    // Example: ice placed at tick 100 expires at 140, and if it lies in a walker's
                    // area at 140 its expiry becomes 180, when the check repeats.
                    e.setValue(gameTime + BLOCK_LIFETIME_TICKS);
                    continue;
                }

                // Otherwise, revert to water
                BlockPos pos = BlockPos.m_122022_(packedPos);
                BlockState state = level.m_8055_(pos);

                // Only frosted ice becomes water again; if the block was replaced, the world is
                // left alone and just the tracking entry is dropped.
                if (state.m_60713_(Blocks.f_50126_)) {
                    level.m_7731_(pos, Blocks.f_49990_.m_49966_(), FROST_BLOCK_FLAGS);
                }

                it.remove();
            }

            // Cleanup empty maps to avoid memory growth
            if (iceMap.isEmpty()) {
                dimIt.remove();
            }
        }
    }

    // Builds fast lookup set of blocks that should not melt yet.
    // Includes the full area below each walker player.
    private static Set<Long> buildProtectedPositions(Map<UUID, ActiveWalker> walkers) {
        if (walkers == null || walkers.isEmpty()) {
            return Set.of();
        }

        // Capacity is 25 per walker to match the 5x5 area; positions shared by walkers standing
        // close together are stored once.
        Set<Long> protectedPositions = new HashSet<>(walkers.size() * 25);
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (ActiveWalker walker : walkers.values()) {
            BlockPos center = BlockPos.m_122022_(walker.packedPlayerPos());
            for (int dx = -SPRINT_RADIUS; dx <= SPRINT_RADIUS; dx++) {
                for (int dz = -SPRINT_RADIUS; dz <= SPRINT_RADIUS; dz++) {
                    // The y - 1 row is the one under the stored player position, the same row that
                    // freezeAroundPlayer fills.
                    mutablePos.m_122178_(center.m_123341_() + dx, center.m_123342_() - 1, center.m_123343_() + dz);
                    protectedPositions.add(mutablePos.m_121878_());
                }
            }
        }

        return protectedPositions;
    }

    /**
     * Drops a walker whose player is gone, not alive, in another dimension or without Frost
     * Walker, or is stale; example: last update at tick 200 gives keepAliveUntil 240, so the entry
     * goes at tick 241.
     */
    private static void purgeInactiveWalkers(MinecraftServer server) {
        Iterator<Map.Entry<ResourceKey<Level>, Map<UUID, ActiveWalker>>> dimIt = ACTIVE_WALKERS_BY_DIMENSION.entrySet().iterator();

        while (dimIt.hasNext()) {
            Map.Entry<ResourceKey<Level>, Map<UUID, ActiveWalker>> dimEntry = dimIt.next();
            ResourceKey<Level> dim = dimEntry.getKey();
            Map<UUID, ActiveWalker> walkers = dimEntry.getValue();

            ServerLevel level = server.m_129880_(dim);
            if (level == null || walkers.isEmpty()) {
                dimIt.remove();
                continue;
            }

            long now = level.m_46467_();

            Iterator<Map.Entry<UUID, ActiveWalker>> it = walkers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, ActiveWalker> e = it.next();
                UUID uuid = e.getKey();
                ActiveWalker walker = e.getValue();

                ServerPlayer player = server.m_6846_().m_11259_(uuid);
                if (player == null || !player.m_6084_()) {
                    it.remove();
                    continue;
                }

                if (player.m_9236_().m_46472_() != dim) {
                    it.remove();
                    continue;
                }

                if (!player.m_21023_(ModEffects.FROST_WALKER.get())) {
                    it.remove();
                    continue;
                }

                if (walker.keepAliveUntil() < now) {
                    it.remove();
                }
            }

            if (walkers.isEmpty()) {
                dimIt.remove();
            }
        }
    }

    /**
     * Empty inner maps are removed, so the outer map holds only dimensions that have walkers.
     */
    private static void removeActiveWalker(UUID uuid, ResourceKey<Level> dim) {
        Map<UUID, ActiveWalker> walkers = ACTIVE_WALKERS_BY_DIMENSION.get(dim);
        if (walkers == null) return;

        walkers.remove(uuid);
        if (walkers.isEmpty()) {
            ACTIVE_WALKERS_BY_DIMENSION.remove(dim);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only the map of the player's current dimension is searched.
            removeActiveWalker(player.m_20148_(), player.m_9236_().m_46472_());
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID uuid = player.m_20148_();

        // Every dimension's map is scanned, so the entry is removed wherever it was stored, and
        // empty maps are then dropped.
        for (Map<UUID, ActiveWalker> walkers : ACTIVE_WALKERS_BY_DIMENSION.values()) {
            walkers.remove(uuid);
        }

        ACTIVE_WALKERS_BY_DIMENSION.entrySet().removeIf(e -> e.getValue().isEmpty());
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // The original entity's UUID is used; the new player gets a fresh entry on its next
        // qualifying tick.
        UUID uuid = event.getOriginal().m_20148_();

        for (Map<UUID, ActiveWalker> walkers : ACTIVE_WALKERS_BY_DIMENSION.values()) {
            walkers.remove(uuid);
        }

        ACTIVE_WALKERS_BY_DIMENSION.entrySet().removeIf(e -> e.getValue().isEmpty());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Only tracking is cleared; ice blocks still in the world are not reverted.
        ACTIVE_WALKERS_BY_DIMENSION.clear();
        ICE_BLOCKS_PER_DIMENSION.clear();
    }

    /**
     * packedPlayerPos centres the protected area, lastFrozenBasePos and nextFreezeTick decide the
     * next scan, and keepAliveUntil lets the purge drop stale entries.
     */
    private record ActiveWalker(
            long packedPlayerPos,
            long lastFrozenBasePos,
            long keepAliveUntil,
            long nextFreezeTick
    ) {
    }
}
