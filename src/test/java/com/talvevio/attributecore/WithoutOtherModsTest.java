/*
 * Checks that AttributeSources.extractAll still runs for a client player wearing one diamond
 * helmet when none of the optional mods are present. It also checks that every modifier source it
 * finds gets the vanilla slot label "Helmet".
 */
package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.talvevio.attributecore.util.AttributeSources;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.Host;

/** The default run: Curios, Legendary Titles, RPG Set Effects, Lootr and Apothic Attributes are not installed. */
class WithoutOtherModsTest {
    @BeforeAll
    static void boot() {
        Host.boot();
    }

    @Test
    void sourcesSkipTheAbsentModsAndKeepTheVanillaLabels() {
        MinecraftServer server = new MinecraftServer(13L);
        LocalPlayer player = new LocalPlayer(new ClientLevel(0L), server.addPlayer("Plain", 0, 64, 0));
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        // Reaching an absent mod's classes would throw NoClassDefFoundError here.
        Map<UUID, String> sources = new HashMap<>();
        // extractAll does not return a result; it fills the map passed in, keyed by modifier UUID.
        AttributeSources.extractAll(player, sources);
        // An empty map would mean the helmet's modifiers were skipped along with the absent mods.
        assertFalse(sources.isEmpty());
        // The helmet is the only equipped item, so every collected label is expected to be
        // "Helmet".
        sources.values().forEach(label -> assertEquals("Helmet", label));
    }
}
