/*
 * Runs the mod together with the other mods it works with, with the host booted once for the whole
 * class. One test adds a loot-injection datapack to a new server and checks, through a Lootr
 * chest, that each player gets their own injected loot, scaled by magic find. One drives the
 * client attribute screen to check that an Apothic attribute's value is shown as a percent. One
 * grants modifiers through Curios, Legendary Titles and RPG Set Effects and checks which source
 * label AttributeSources gives each modifier UUID on the client copy and on the server player.
 */
package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.util.AttributeSources;
import com.talvevio.rpgseteffects.api.RPGSetSources;
import com.google.common.collect.ImmutableMultimap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import noobanidus.mods.lootr.block.entities.LootrChestBlockEntity;
import standin.Host;
import talvevio.legendarytitles.api.LegendaryTitlesSources;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

/** The mod with Curios, Legendary Titles, RPG Set Effects, Lootr and Apothic Attributes loaded (surefire's other-mods run). */
class OtherModsTest {
    @BeforeAll
    static void boot() {
        // Boots once before any test in the class makes a server.
        Host.boot();
    }

    private static int diamondStacks(Container container) {
        int n = 0;
        // Counts slots that hold diamonds, not diamonds, so a stack of any size counts as 1.
        for (int i = 0; i < container.m_6643_(); i++) n += container.m_8020_(i).m_41720_() == Items.DIAMOND ? 1 : 0;
        return n;
    }

    @Test
    void lootrChestInjectsOncePerPlayerIntoTheirOwnInventory(@TempDir Path datapack) throws Exception {
        // The injection JSON goes under data/attributecore/mf_inject in a temporary datapack,
        // reusing the example from LootInjectionTest.
        Path dir = Files.createDirectories(datapack.resolve("data/attributecore/mf_inject"));
        Files.writeString(dir.resolve("dungeon.json"), LootInjectionTest.EXAMPLE);
        // The property is read while the server is built, so it has to be set before the
        // constructor runs.
        System.setProperty("standin.datapacks", datapack.toString());
        MinecraftServer server;
        try {
            server = new MinecraftServer(11L);
        } finally {
            // Cleared in finally so servers built later in the run don't load this datapack.
            System.clearProperty("standin.datapacks");
        }
        LootrChestBlockEntity chest = new LootrChestBlockEntity(new BlockPos(0, 64, 0), new ResourceLocation("minecraft:chests/simple_dungeon"), 5L);
        server.m_129783_().setBlockEntity(chest);
        ServerPlayer lucky = server.addPlayer("Lucky", 0, 64, 0);
        // Only the first player gets magic find; the second keeps the default, which gives a
        // baseline to compare against.
        lucky.m_21051_(AttributeInit.MAGIC_FIND.get()).m_22100_(60);
        ServerPlayer plain = server.addPlayer("Plain", 0, 64, 0);

        lucky.rightClickBlock(chest.m_58899_());
        int luckyDiamonds = diamondStacks(chest.getInventory(lucky));
        // Magic find makes the number of diamond stacks vary, so the test accepts a range of 2 to
        // 3 rather than one number.
        assertTrue(luckyDiamonds >= 2 && luckyDiamonds <= 3, "stacks: " + luckyDiamonds);
        plain.rightClickBlock(chest.m_58899_());
        // Without magic find, exactly one diamond stack is injected.
        assertEquals(1, diamondStacks(chest.getInventory(plain)));
        // Each player's loot stays theirs: the second opener changed nothing in the first one's slots.
        assertEquals(luckyDiamonds, diamondStacks(chest.getInventory(lucky)));

        lucky.rightClickBlock(chest.m_58899_());
        // Opening the chest again does not inject a second time for the same player.
        assertEquals(luckyDiamonds, diamondStacks(chest.getInventory(lucky)));
    }

    @Test
    void apothicPercentAttributeIsListedAsPercent() {
        Minecraft mc = Minecraft.start(new MinecraftServer(13L).addPlayer("Crit", 0, 64, 0));
        // The key is held through one client tick and then released, so the tick sees the press.
        mc.pressKey(GLFW.GLFW_KEY_K);
        mc.tick();
        mc.releaseKey(GLFW.GLFW_KEY_K);
        // The Utility tab, then the search box.
        mc.click(115, 180, 0);
        mc.click(185, 113, 0);
        // Searching by the namespace narrows the list to that mod's attributes.
        mc.typeText("attributeslib");
        List<String> drawn = mc.render(0, 0).getStrings();
        // The row's name (its untranslated key, cut to the row's width) follows its value.
        assertTrue(drawn.get(drawn.indexOf("5%") + 1).startsWith("attribute.name.attributeslib"), drawn.toString());
    }

    @Test
    void curioPerkAndSetModifiersGetTheirSourceLabels() {
        MinecraftServer server = new MinecraftServer(12L);
        ServerPlayer player = server.addPlayer("Wearer", 0, 64, 0);
        // Every emerald worn as a curio adds 0.1 life steal under the UUID Curios gives its slot.
        CuriosApi.registerCurio(Items.EMERALD, (slot, uuid) -> ImmutableMultimap.of(AttributeInit.LIFE_STEAL.get(),
                new AttributeModifier(uuid, "ring", 0.1, AttributeModifier.Operation.ADDITION)));
        // The emerald goes into ring slot 1, the same slot index as the SlotContext below.
        CuriosApi.getCuriosInventory(player).ifPresent(h -> h.getCurios().get("ring").getStacks().setStackInSlot(1, new ItemStack(Items.EMERALD)));
        // The UUID of the slot that holds the emerald, used as the expected key for the Curios
        // label.
        UUID ring = CuriosApi.getSlotUuid(new SlotContext("ring", player, 1, false, true));
        AttributeModifier perk = new AttributeModifier(UUID.randomUUID(), "slayer", 2.0, AttributeModifier.Operation.ADDITION);
        // The perk and the set bonus each use a random UUID, which becomes their key in the map.
        LegendaryTitlesSources.grantPerk(player, Attributes.f_22281_, perk, "Perks");
        AttributeModifier set = new AttributeModifier(UUID.randomUUID(), "dragon", 4.0, AttributeModifier.Operation.ADDITION);
        RPGSetSources.grantSetBonus(player, Attributes.f_22284_, set, "Dragon Set");
        // Shows the curio modifier is really applied before its label is checked.
        assertEquals(0.1, player.m_21133_(AttributeInit.LIFE_STEAL.get()), 1e-9);

        // The attribute screen reads the sources on the client's copy of the player.
        Map<UUID, String> sources = new HashMap<>();
        AttributeSources.extractAll(new LocalPlayer(new ClientLevel(0L), player), sources);
        // Each UUID maps to its label: "Curios" for the ring, and the group name passed when the
        // perk and set bonus were granted.
        assertEquals(Map.of(ring, "Curios", perk.m_22209_(), "Perks", set.m_22209_(), "Dragon Set"), sources);
        // Titles and sets answer only on the client side; Curios on both.
        Map<UUID, String> serverSide = new HashMap<>();
        AttributeSources.extractAll(player, serverSide);
        assertEquals(Map.of(ring, "Curios"), serverSide);
    }
}
