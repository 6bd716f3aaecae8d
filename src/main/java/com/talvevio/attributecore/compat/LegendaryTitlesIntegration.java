/*
 * Passes the player and the UUID-to-source map to the LegendaryTitles API to add its perk sources,
 * and does so only when m_5776_ on the player's level returns true.
 */
package com.talvevio.attributecore.compat;

import talvevio.legendarytitles.api.LegendaryTitlesSources;

import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class LegendaryTitlesIntegration {
    private LegendaryTitlesIntegration() {
    }

    public static void extract(Player player, Map<UUID, String> map) {
        if (!player.m_9236_().m_5776_()) {
            return;
        }
        LegendaryTitlesSources.extractPerkSources(player, map);
    }
}
