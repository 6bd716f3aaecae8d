/*
 * Finds an entity's owner UUID by trying TamableAnimal, then OwnableEntity, then a public
 * no-argument getPlayer method found by reflection. It builds on that to count a player's owned
 * companions nearby and to find a companion's owning ServerPlayer. The reflective lookup is cached
 * per entity class in a shared concurrent map, so later calls for a class skip the method search.
 */
package com.talvevio.attributecore.util;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;

/**
 * Utility for detecting player-owned companions.
 * Uses:
 * - TamableAnimal
 * - OwnableEntity
 * - Fallback reflection: Method Entity#getPlayer()
 */
public final class OwnedCompanionTracker {

    private OwnedCompanionTracker() {}

    /**
     * ConcurrentHashMap rejects null values, so classes without getPlayer are stored against
     * NO_METHOD instead of null.
     */
    private static final Map<Class<?>, Method> GET_PLAYER_CACHE = new ConcurrentHashMap<>();
    private static final Method NO_METHOD;

    static {
        try {
            // Any private method of this class would do as a marker; it is compared only by
            // identity and is never invoked.
            NO_METHOD = OwnedCompanionTracker.class.getDeclaredMethod("noMethodMarker");
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
    @SuppressWarnings("unused")
    private static void noMethodMarker() {}

    /**
     * Counts nearby companions owned by the given server player.
     *
     * @param player The player who owns companions
     * @param radius Detection radius
     * @param maxCount Cap max number to count
     */
    public static int countNearbyOwnedCompanions(ServerPlayer player, double radius, int maxCount) {
        // Comparing against the squared radius trims the box search to a sphere; radius 8 gives
        // 64.
        double radiusSq = radius * radius;
        int count = 0;

        var list = player.m_9236_().m_45976_(
                LivingEntity.class,
                player.m_20191_().m_82400_(radius)
        );

        for (LivingEntity entity : list) {
            if (entity == player) continue;
            // Entities that fail m_6084_ or pass m_213877_ are skipped, even when they are owned.
            if (!entity.m_6084_() || entity.m_213877_()) continue;
            if (entity.m_20280_(player) > radiusSq) continue;

            UUID ownerUUID = resolveOwnerUUID(entity);
            if (ownerUUID == null) continue;
            if (!ownerUUID.equals(player.m_20148_())) continue;

            // The loop stops as soon as the cap is reached. With maxCount 3 and five owned
            // companions, it returns 3 after the third. A maxCount of 0 or less is returned as is
            // at the first match.
            if (++count >= maxCount) return maxCount;
        }

        // Returns 0 when nothing owned is in range.
        return count;
    }

    /**
     * Resolves the owning ServerPlayer of a companion, if possible.
     */
    @Nullable
    public static ServerPlayer getOwnerPlayer(LivingEntity companion) {
        UUID ownerUUID = resolveOwnerUUID(companion);
        if (ownerUUID == null) return null;

        // On any level that is not a ServerLevel, it returns null even when an owner UUID
        // resolved; otherwise the UUID lookup may still give null if that player is not found.
        if (companion.m_9236_() instanceof ServerLevel sl) {
            return sl.m_7654_().m_6846_().m_11259_(ownerUUID);
        }
        return null;
    }

    /**
     * Resolves whatever owner UUID we can detect.
     */
    @Nullable
    public static UUID getTrackedOwnerUUID(Entity entity) {
        return resolveOwnerUUID(entity);
    }

    /**
     * Resolves an entity's owner UUID using vanilla methods,
     * then falling back to reflection.
     */
    @Nullable
    public static UUID resolveOwnerUUID(Entity entity) {

        // 1) Vanilla: TamableAnimal
        if (entity instanceof TamableAnimal ta) {
            // If neither the stored UUID nor the owner entity gives a result, the entity still
            // gets the OwnableEntity and reflection checks below.
            UUID uuid = ta.m_21805_();
            if (uuid != null) return uuid;

            LivingEntity owner = ta.m_269323_();
            if (owner != null) return owner.m_20148_();
        }

        // 2) Vanilla/Mod: OwnableEntity
        if (entity instanceof OwnableEntity oe) {
            // The stored UUID wins over the owner entity, so an owner that is not loaded can still
            // be matched by UUID.
            UUID uuid = oe.m_21805_();
            if (uuid != null) return uuid;

            Entity owner = oe.m_269323_();
            if (owner != null) return owner.m_20148_();
        }

        // 3) Reflection fallback: Entity#getPlayer()
        return tryResolveByGetPlayer(entity);
    }

    @Nullable
    private static UUID tryResolveByGetPlayer(Entity entity) {
        try {
            Class<?> cls = entity.getClass();
            Method method = GET_PLAYER_CACHE.get(cls);

            if (method == null) {
                try {
                    // getMethod finds only public methods, inherited ones included, that take no
                    // arguments.
                    method = cls.getMethod("getPlayer");
                } catch (NoSuchMethodException e) {
                    method = NO_METHOD;
                }
                GET_PLAYER_CACHE.put(cls, method);
            }

            // Classes known to lack getPlayer return here without calling invoke.
            if (method == NO_METHOD) return null;

            // Any failure while invoking, including an exception thrown inside getPlayer, is
            // swallowed by the outer catch and yields null.
            Object result = method.invoke(entity);

            if (result instanceof ServerPlayer sp) return sp.m_20148_();
            if (result instanceof LivingEntity le) return le.m_20148_();
            if (result instanceof Entity e2) return e2.m_20148_();
            // Players and other entities give their own UUID, a UUID result is returned as is, and
            // any other result type, including null, falls through to null.
            if (result instanceof UUID u) return u;

        } catch (Exception ignored) {}

        return null;
    }
}
