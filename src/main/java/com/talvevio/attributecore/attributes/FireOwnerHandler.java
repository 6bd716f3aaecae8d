/*
 * Keeps an in-memory record of which player last set each living entity on fire, keyed by entity
 * UUID; markFireOwner records it, getFireOwner reads it and clearFireOwner forgets it.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.config.AttributeCoreConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Tracks which player set a living entity on fire.
 * Stored in memory only.
 */
public class FireOwnerHandler {
    /**
     * Keyed by the target's UUID, so marking the same target again replaces its previous owner.
     */
    private static final Map<UUID, UUID> FIRE_OWNERS = new ConcurrentHashMap<>();

    public static void markFireOwner(Player player, LivingEntity target) {
        FIRE_OWNERS.put(target.m_20148_(), player.m_20148_());
        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            System.out.println("[DEBUG][FireOwner] " + player.m_7755_().getString() + " set as fire owner of " + target.m_7755_().getString());
        }
    }

    /**
     * Returns null when no owner was recorded or it has been cleared.
     */
    public static UUID getFireOwner(LivingEntity target) {
        return FIRE_OWNERS.get(target.m_20148_());
    }

    public static void clearFireOwner(LivingEntity target) {
        FIRE_OWNERS.remove(target.m_20148_());
    }
}
