// Stand-in for Legendary Titles' LegendaryTitlesSources: the perk modifiers the run gives a player, by modifier id.
package talvevio.legendarytitles.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import standin.OtherMod;

public final class LegendaryTitlesSources {
    private static final Map<UUID, Map<UUID, String>> PERKS = new HashMap<>();

    private LegendaryTitlesSources() {}

    /** A perk of the player's title gives the modifier: it is applied and its source recorded under the player's id. */
    public static void grantPerk(Player player, Attribute attribute, AttributeModifier modifier, String source) {
        OtherMod.require("legendarytitles", LegendaryTitlesSources.class);
        player.m_21051_(attribute).m_22125_(modifier);
        PERKS.computeIfAbsent(player.m_20148_(), id -> new LinkedHashMap<>()).put(modifier.m_22209_(), source);
    }

    /** Puts the source of each perk modifier of the player into the map. */
    public static void extractPerkSources(Player player, Map<UUID, String> map) {
        OtherMod.require("legendarytitles", LegendaryTitlesSources.class);
        map.putAll(PERKS.getOrDefault(player.m_20148_(), Map.of()));
    }
}
