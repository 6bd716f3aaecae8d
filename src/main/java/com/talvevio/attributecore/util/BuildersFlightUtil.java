package com.talvevio.attributecore.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Whether a player stands inside the area an active beacon covers, as vanilla sizes it: a beacon
 * on a pyramid of L layers (1..4) reaches 10 + 10 * L blocks sideways, from that far below it up
 * to the build limit.
 */
public final class BuildersFlightUtil {

    /**
     * Called every tick and on every attack and break-speed event, so a result is kept this long.
     */
    private static final long CACHE_TICKS = 20L;
    private static final int MAX_LAYERS = 4;

    private record Cached(long gameTime, boolean inside) {}

    private static final Map<UUID, Cached> CACHE = new ConcurrentHashMap<>();

    private BuildersFlightUtil() {}

    public static boolean isInActiveBeaconAreaCached(ServerPlayer player) {
        long now = player.m_9236_().m_46467_();
        Cached cached = CACHE.get(player.m_20148_());
        if (cached != null && now - cached.gameTime() < CACHE_TICKS && now >= cached.gameTime()) {
            return cached.inside();
        }
        boolean inside = isInActiveBeaconArea(player);
        CACHE.put(player.m_20148_(), new Cached(now, inside));
        return inside;
    }

    public static void clearCache(ServerPlayer player) {
        CACHE.remove(player.m_20148_());
    }

    private static boolean isInActiveBeaconArea(ServerPlayer player) {
        Level level = player.m_9236_();
        int maxRange = 10 + 10 * MAX_LAYERS;
        // Beacons further than the largest range cannot reach the player; chunks are 16 wide.
        int chunkRadius = (maxRange >> 4) + 1;
        int playerChunkX = ((int) Math.floor(player.m_20185_())) >> 4;
        int playerChunkZ = ((int) Math.floor(player.m_20189_())) >> 4;
        for (int cx = playerChunkX - chunkRadius; cx <= playerChunkX + chunkRadius; cx++) {
            for (int cz = playerChunkZ - chunkRadius; cz <= playerChunkZ + chunkRadius; cz++) {
                for (Map.Entry<BlockPos, BlockEntity> entry : level.m_6325_(cx, cz).m_62954_().entrySet()) {
                    if (entry.getValue() instanceof BeaconBlockEntity && covers(level, entry.getKey(), player)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean covers(Level level, BlockPos beacon, ServerPlayer player) {
        int layers = pyramidLayers(level, beacon);
        if (layers == 0) return false;
        double range = 10 + 10 * layers;
        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();
        return x >= beacon.m_123341_() - range && x <= beacon.m_123341_() + 1 + range
                && z >= beacon.m_123343_() - range && z <= beacon.m_123343_() + 1 + range
                && y >= beacon.m_123342_() - range;
    }

    /**
     * Counts the full layers of beacon base blocks under the beacon: layer i is the square of
     * side 2i+1 centred i blocks below it.
     */
    private static int pyramidLayers(Level level, BlockPos beacon) {
        int layers = 0;
        for (int i = 1; i <= MAX_LAYERS; i++) {
            int y = beacon.m_123342_() - i;
            for (int x = beacon.m_123341_() - i; x <= beacon.m_123341_() + i; x++) {
                for (int z = beacon.m_123343_() - i; z <= beacon.m_123343_() + i; z++) {
                    if (!level.m_8055_(new BlockPos(x, y, z)).m_204336_(BlockTags.f_13079_)) {
                        return layers;
                    }
                }
            }
            layers = i;
        }
        return layers;
    }
}
