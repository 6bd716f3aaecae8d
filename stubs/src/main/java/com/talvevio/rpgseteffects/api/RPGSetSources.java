// Stand-in for RPG Set Effects' RPGSetSources: the set-bonus modifiers the run gives a player, by modifier id.
package com.talvevio.rpgseteffects.api;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import standin.OtherMod;

public final class RPGSetSources {
    private static final Map<UUID, Map<UUID, String>> SET_BONUSES = new HashMap<>();

    private RPGSetSources() {}

    /** A set bonus the player completed gives the modifier: it is applied and its set recorded under the player's id. */
    public static void grantSetBonus(Player player, Attribute attribute, AttributeModifier modifier, String setName) {
        OtherMod.require("rpgseteffects", RPGSetSources.class);
        player.m_21051_(attribute).m_22125_(modifier);
        SET_BONUSES.computeIfAbsent(player.m_20148_(), id -> new LinkedHashMap<>()).put(modifier.m_22209_(), setName);
    }

    /** Puts the set name of each set-bonus modifier of the player into the map. */
    public static void extractRPGSources(Player player, Map<UUID, String> map) {
        OtherMod.require("rpgseteffects", RPGSetSources.class);
        map.putAll(SET_BONUSES.getOrDefault(player.m_20148_(), Map.of()));
    }
}
