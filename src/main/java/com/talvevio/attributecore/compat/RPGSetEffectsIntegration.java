/*
 * Passes the player and the UUID-to-source map to the RPG Set Effects API to add its sources, and
 * does so only when m_5776_ on the player's level returns true.
 */
package com.talvevio.attributecore.compat;

import com.talvevio.rpgseteffects.api.RPGSetSources;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class RPGSetEffectsIntegration {
    private RPGSetEffectsIntegration() {
    }

    public static void extract(Player player, Map<UUID, String> map) {
        if (!player.m_9236_().m_5776_()) {
            return;
        }
        RPGSetSources.extractRPGSources(player, map);
    }
}
