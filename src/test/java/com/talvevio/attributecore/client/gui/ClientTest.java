/*
 * Drives the attribute screen, the HUD overlays and client key handling through a Minecraft client
 * attached to players on one shared server, created once in boot. open starts a client for a
 * player and taps KEY_K over two ticks to bring up the AttributeScreen, and screen asserts that
 * this screen is current and returns it. Tests click, type, scroll and render at panel coordinates
 * built from LEFT and TOP, then read drawn strings through after or pixels from the frame image.
 * Tests that change shared config, client data or the display file put them back in finally.
 */
package com.talvevio.attributecore.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.client.overlay.ShieldOverlay;
import com.talvevio.attributecore.client.overlays.bloodrage.BloodRageClientData;
import com.talvevio.attributecore.client.overlays.combostrike.ComboStrikeClientData;
import com.talvevio.attributecore.client.overlays.goldenguard.GoldenGuardClientData;
import com.talvevio.attributecore.client.overlays.guardianangel.GuardianAngelClientData;
import com.talvevio.attributecore.client.overlays.timerupture.TimeRuptureClientData;
import com.talvevio.attributecore.config.ClientConfig;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.ShieldSyncPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import standin.Host;

/** The client jobs: the attribute screen, the HUD, the client key handlers and the render hooks. */
class ClientTest {
    /**
     * The GLFW key codes of the keys named.
     */
    static final int KEY_K = 75, KEY_E = 69, KEY_ESCAPE = 256, KEY_BACKSPACE = 259, KEY_SPACE = 32;
    /** The screen's panel on the stand-in's 427x240 window, and the places of its parts. */
    static final int LEFT = 125, TOP = 37, ROW_X = LEFT + 40, FIRST_ROW_Y = TOP + 92, TAB_X = LEFT - 10, THUMB_X = LEFT + 167;
    /**
     * Every test shares this server, so each one adds a player under its own name.
     */
    private static MinecraftServer server;

    @BeforeAll
    static void boot() {
        Host.boot();
        server = new MinecraftServer(7L);
    }

    /**
     * Press, tick, release, tick: the screen must be open by the time this returns, which screen()
     * then checks.
     */
    static Minecraft open(ServerPlayer player) {
        Minecraft mc = Minecraft.start(player);
        mc.pressKey(KEY_K);
        mc.tick();
        mc.releaseKey(KEY_K);
        mc.tick();
        return mc;
    }

    static AttributeScreen screen(Minecraft mc) {
        return assertInstanceOf(AttributeScreen.class, mc.f_91080_);
    }

    /** The string drawn right after the label (the value of a summary line, or a row's name after its value). */
    static String after(List<String> strings, String label) {
        // If the label is missing, indexOf gives -1 and this returns the first string instead of
        // failing.
        return strings.get(strings.indexOf(label) + 1);
    }

    @Test
    void keyOpensTheScreenWithTheServersSummary() {
        ServerPlayer player = server.addPlayer("Ann", 0, 64, 0);
        // A day time of 5 * 24000 is expected to show as 5 world days. At 20 ticks a second, the
        // 72000 player ticks show as 1h 0m of play time.
        server.m_129783_().setDayTime(5 * 24000L);
        for (int i = 0; i < 72000; i++) player.m_8119_();
        // The stat set to 3 here is the one the Deaths line must show.
        player.m_8951_().m_13023_(Stats.f_12988_.m_12902_(Stats.f_12935_), 3);
        Minecraft mc = open(player);

        screen(mc);
        assertTrue(player.f_36096_ != null && mc.f_91074_.f_36096_.f_38840_ == player.f_36096_.f_38840_);
        List<String> drawn = mc.render(0, 0).getStrings();
        // The player's name is drawn just before the Attack line.
        assertEquals("Ann", drawn.get(drawn.indexOf("Attack") - 1));
        assertEquals("5", after(drawn, "World days"));
        assertEquals("1h 0m", after(drawn, "Play time"));
        assertEquals("3", after(drawn, "Deaths"));
        // Attack: main hand 1 x 2, Attack Speed 4 x 2, Critical Strike Damage 50 % x 1, Additional Arrows 1 x 2.
        assertEquals("62", after(drawn, "Attack"));
    }

    @Test
    void defensiveTabListsArmorWithItsSourcesInTheTooltip() {
        ServerPlayer player = server.addPlayer("Bea", 0, 64, 0);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        player.m_8119_();
        // A MULTIPLY_TOTAL of 0.15 lifts the helmet's 3 to 3.45 (3 * 1.15). The part of the name
        // before the pipe shows in the tooltip as the source [Relic].
        player.m_21051_(Attributes.f_22284_).m_22118_(new AttributeModifier(UUID.randomUUID(), "relic|ring", 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
        Minecraft mc = open(player);

        // TOP + 91 + 22 + 8 clicks the second tab, using the 22-pixel step of the tab loop further
        // down.
        mc.click(TAB_X, TOP + 91 + 22 + 8, 0);
        List<String> drawn = mc.render(ROW_X, FIRST_ROW_Y).getStrings();
        assertEquals("Armor", after(drawn, "3.45"));
        assertTrue(drawn.containsAll(List.of("Base: 0", "  +3 [Helmet]", "  +15% [Relic]", "Total: 3.45", "Source: Minecraft")), drawn.toString());
        // Life Steal belongs to another tab, so it must not be listed here.
        assertFalse(drawn.contains("Life Steal"));
    }

    @Test
    void offhandRowTooltipListsTheOffhandModifiersAndTotalsTheRowsValue() {
        ServerPlayer player = server.addPlayer("Ken", 0, 64, 0);
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.DIAMOND_SWORD));
        Minecraft mc = open(player);
        // FIRST_ROW_Y + 14 hovers the second row, one 14-pixel row below the first.
        List<String> drawn = mc.render(ROW_X, FIRST_ROW_Y + 14).getStrings();
        assertEquals("Off-hand Damage", after(drawn, "7"));
        assertTrue(drawn.contains("Total: 7.00"), drawn.toString());

        ServerPlayer parrying = server.addPlayer("Lea", 0, 64, 0);
        ItemStack shield = new ItemStack(Items.SHIELD);
        // The shield's +2 ADDITION in the offhand, plus a base of 1, gives a total of 3.00.
        shield.m_41643_(Attributes.f_22281_, new AttributeModifier(UUID.randomUUID(), "Parry", 2.0, AttributeModifier.Operation.ADDITION), EquipmentSlot.OFFHAND);
        parrying.m_8061_(EquipmentSlot.OFFHAND, shield);
        parrying.m_8119_();
        drawn = open(parrying).render(ROW_X, FIRST_ROW_Y + 14).getStrings();
        assertTrue(drawn.containsAll(List.of("  +2", "Total: 3.00")), drawn.toString());
    }

    @Test
    void mainHandRowCountsTheHeldItemAndTheInstanceModifiers() {
        ServerPlayer strong = server.addPlayer("Max", 0, 64, 0);
        strong.m_21051_(Attributes.f_22281_).m_22118_(new AttributeModifier(UUID.randomUUID(), "Strength", 3.0, AttributeModifier.Operation.ADDITION));
        // A +3 ADDITION on the player's own attribute instance adds to a base of 1 and shows as 4;
        // get(0) is the main-hand row.
        assertEquals("4", screen(open(strong)).getFilteredAttrsForRenderer().get(0).displayValue);

        // A held item's +5 and then +50 % of the total: (1 + 5) * 1.5.
        ServerPlayer armed = server.addPlayer("Ned", 0, 64, 0);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.m_41643_(Attributes.f_22281_, new AttributeModifier(UUID.randomUUID(), "Edge", 5.0, AttributeModifier.Operation.ADDITION), EquipmentSlot.MAINHAND);
        sword.m_41643_(Attributes.f_22281_, new AttributeModifier(UUID.randomUUID(), "Honed", 0.5, AttributeModifier.Operation.MULTIPLY_TOTAL), EquipmentSlot.MAINHAND);
        armed.m_8061_(EquipmentSlot.MAINHAND, sword);
        armed.m_8119_();
        assertEquals("9", screen(open(armed)).getFilteredAttrsForRenderer().get(0).displayValue);
    }

    @Test
    void searchFiltersTheCategoryAndTheInventoryKeyOnlyClosesOutsideTheBox() {
        ServerPlayer player = server.addPlayer("Cid", 0, 64, 0);
        Minecraft mc = open(player);
        AttributeScreen screen = screen(mc);

        // This click focuses the search box. The search ignores case, since "STEAL" finds Life
        // Steal and "life" is matched later.
        mc.click(LEFT + 60, TOP + 76, 0);
        mc.typeText("STEAL");
        assertEquals(List.of("Life Steal"), screen.getFilteredAttrsForRenderer().stream().map(a -> a.displayName.getString()).toList());
        // KEY_E must not close the screen while the search box has focus.
        mc.pressKey(KEY_E);
        assertEquals(screen, mc.f_91080_);
        // Five backspaces clear STEAL before "life" is typed, and on this tab "life" matches two
        // attributes.
        for (int i = 0; i < 5; i++) mc.pressKey(KEY_BACKSPACE);
        mc.typeText("life");
        assertEquals(2, screen.getFilteredAttrsForRenderer().size());
        // On the second tab nothing matches "life", so the filter stays in force when the tab
        // changes.
        mc.click(TAB_X, TOP + 91 + 22 + 8, 0);
        assertTrue(screen.getFilteredAttrsForRenderer().isEmpty());

        // A click at (5, 5), outside the panel, takes focus off the box; only then does KEY_E
        // close both the screen and the server container.
        mc.click(5, 5, 0);
        mc.pressKey(KEY_E);
        assertNull(mc.f_91080_);
        assertNull(player.f_36096_);
    }

    @Test
    void wheelAndThumbScrollWithinTheRows() {
        Minecraft mc = open(server.addPlayer("Dan", 0, 64, 0));
        AttributeScreen screen = screen(mc);
        // max is taken as the list size minus five visible rows, which is the furthest the list
        // can scroll.
        int max = screen.getFilteredAttrsForRenderer().size() - 5;
        assertTrue(max > 0);

        // Scrolling up at the top stays clamped at 0, and one notch down moves by one row.
        mc.scroll(ROW_X, FIRST_ROW_Y, 1);
        assertEquals(0, screen.getScrollOffsetForRenderer());
        mc.scroll(ROW_X, FIRST_ROW_Y, -1);
        assertEquals(1, screen.getScrollOffsetForRenderer());
        List<String> drawn = mc.render(0, 0).getStrings();
        // Three strings after Deaths is the first visible row's name, which must now be row 1.
        assertEquals(screen.getFilteredAttrsForRenderer().get(1).displayName.getString(), drawn.get(drawn.indexOf("Deaths") + 3));

        // The thumb is grabbed 1 pixel inside it and dragged far below the panel, which must clamp
        // at max. A further wheel notch cannot go past max, and clicking the track at TOP + 88
        // jumps back to 0.
        mc.click(THUMB_X, screen.getScrollThumbYForRenderer() + 1, 0);
        mc.drag(THUMB_X, TOP + 400, 0, 0, 300);
        mc.releaseMouse(THUMB_X, TOP + 400, 0);
        assertEquals(max, screen.getScrollOffsetForRenderer());
        mc.scroll(ROW_X, FIRST_ROW_Y, -1);
        assertEquals(max, screen.getScrollOffsetForRenderer());
        mc.click(THUMB_X, TOP + 88, 0);
        assertEquals(0, screen.getScrollOffsetForRenderer());
    }

    @Test
    void shiftClickCopiesTheIdAndEscapeCloses() {
        ServerPlayer player = server.addPlayer("Eve", 0, 64, 0);
        Minecraft mc = open(player);
        // A plain click copies nothing; only a shift-click puts the attribute id on the clipboard
        // and reports it in chat.
        mc.click(ROW_X, FIRST_ROW_Y, 0);
        assertEquals("", mc.f_91068_.getClipboard());

        mc.setShiftDown(true);
        mc.click(ROW_X, FIRST_ROW_Y, 0);
        mc.setShiftDown(false);
        assertEquals("minecraft:generic.attack_damage", mc.f_91068_.getClipboard());
        assertEquals("Copied minecraft:generic.attack_damage to the clipboard", mc.chat().get(0).getString());

        mc.pressKey(KEY_ESCAPE);
        assertNull(mc.f_91080_);
        assertNull(player.f_36096_);
    }

    @Test
    void reloadDisplayMovesAnAttributeAndItsFormat() throws Exception {
        // This test edits the real display file under the config directory. finally restores both
        // the text and the loaded display so that later tests see the original.
        Path file = FMLPaths.CONFIGDIR.get().resolve("talvevio/Attributecore/attribute_display.json");
        String original = Files.readString(file);
        ServerPlayer player = server.addPlayer("Fay", 0, 64, 0);
        CommandSourceStack source = new CommandSourceStack(server, player, 0);
        try {
            // A later entry for the same attribute wins.
            Files.writeString(file, original.substring(0, original.lastIndexOf(']'))
                    + ", \"attributecore:pierce|DEFENSIVE|PERCENT\", \"attributecore:max_hp_damage|NONE|DEFAULT\"]");
            server.m_129892_().performPrefixedCommand(source, "/attributecore reloadDisplay");
            Minecraft mc = open(player);
            mc.click(TAB_X, TOP + 91 + 22 + 8, 0);
            mc.click(LEFT + 60, TOP + 76, 0);
            mc.typeText("pierce");
            // A value of 0% shows that the PERCENT format took effect on the moved attribute.
            assertEquals("Pierce", after(mc.render(0, 0).getStrings(), "0%"));
            // NONE leaves the screen: no tab lists it.
            for (int i = 0; i < 6; i++) mc.pressKey(KEY_BACKSPACE);
            mc.typeText("max health damage");
            // Checks all three tabs, which sit 22 pixels apart.
            for (int tab = 0; tab < 3; tab++) {
                mc.click(TAB_X, TOP + 91 + 22 * tab + 8, 0);
                assertTrue(screen(mc).getFilteredAttrsForRenderer().isEmpty());
            }
            // A hand edit that breaks the JSON is logged; the command still answers and the file stays as typed.
            Files.writeString(file, "[\"attributecore:pierce|DEFENSIVE|PERCENT\"");
            assertEquals(1, server.m_129892_().performPrefixedCommand(source, "/attributecore reloadDisplay"));
            assertEquals("[\"attributecore:pierce|DEFENSIVE|PERCENT\"", Files.readString(file));
        } finally {
            Files.writeString(file, original);
            server.m_129892_().performPrefixedCommand(source, "/attributecore reloadDisplay");
        }
    }

    @Test
    void shieldBarFollowsTheSyncedValuesAndTheClientConfig() {
        ServerPlayer player = server.addPlayer("Gus", 0, 64, 0);
        Minecraft mc = Minecraft.start(player);
        try {
            // Pinning the HUD to the top-left with no offset and a scale of 1 keeps the pixel
            // positions below fixed.
            ClientConfig.SHIELD_HUD_ANCHOR.set(ShieldOverlay.Anchor.TOP_LEFT);
            ClientConfig.SHIELD_HUD_OFFSET_X.set(0);
            ClientConfig.SHIELD_HUD_OFFSET_Y.set(0);
            ClientConfig.SHIELD_HUD_SCALE.set(1.0);
            ModNetwork.sendToPlayer(new ShieldSyncPacket(4.0, 10.0), player);
            GuiGraphics frame = mc.render(0, 0);
            assertTrue(frame.getStrings().contains("4/10"));
            // 4 of 10 fills 48 of the 120 pixels of the bar at (20, 20).
            assertEquals(0xFF55D9FF, frame.getImage().getRGB(60, 25));
            assertNotEquals(0xFF55D9FF, frame.getImage().getRGB(100, 25));

            ClientConfig.SHIELD_HUD_TEXT_VISIBLE.set(false);
            assertFalse(mc.render(0, 0).getStrings().contains("4/10"));
            // WHEN_NOT_FULL hides the bar once the value equals the maximum, here 10 of 10.
            ClientConfig.SHIELD_HUD_DISPLAY.set(ShieldOverlay.Display.WHEN_NOT_FULL);
            ModNetwork.sendToPlayer(new ShieldSyncPacket(10.0, 10.0), player);
            assertNotEquals(0xFF55D9FF, mc.render(0, 0).getImage().getRGB(60, 25));
        } finally {
            ClientConfig.SHIELD_HUD_ANCHOR.set(ClientConfig.SHIELD_HUD_ANCHOR.getDefault());
            ClientConfig.SHIELD_HUD_DISPLAY.set(ClientConfig.SHIELD_HUD_DISPLAY.getDefault());
            ClientConfig.SHIELD_HUD_OFFSET_X.set(ClientConfig.SHIELD_HUD_OFFSET_X.getDefault());
            ClientConfig.SHIELD_HUD_OFFSET_Y.set(ClientConfig.SHIELD_HUD_OFFSET_Y.getDefault());
            ClientConfig.SHIELD_HUD_SCALE.set(ClientConfig.SHIELD_HUD_SCALE.getDefault());
            ClientConfig.SHIELD_HUD_TEXT_VISIBLE.set(true);
            // A 0/0 sync clears the shield values this test left on the client.
            ModNetwork.sendToPlayer(new ShieldSyncPacket(0.0, 0.0), player);
        }
    }

    @Test
    void centerRowDrawsTheEffectIconsByPriority() {
        Minecraft mc = Minecraft.start(server.addPlayer("Hal", 0, 64, 0));
        long now = mc.f_91073_.m_46467_();
        // Each client data store is given an active state relative to the client's current game
        // time. The last four strings drawn must come out as 3, !, 2 and 1, in priority order.
        BloodRageClientData.setData(3, now + 50);
        TimeRuptureClientData.setData(2, 4.0f, true, 0L);
        ComboStrikeClientData.setCurrentHits(2);
        GuardianAngelClientData.setCooldownExpireGameTime(now + 300);
        GoldenGuardClientData.setData(1, 3, now, now + 80);
        try {
            List<String> drawn = mc.render(0, 0).getStrings();
            assertEquals(List.of("3", "!", "2", "1"), drawn.subList(drawn.size() - 4, drawn.size()));
            mc.f_91066_.f_92062_ = true;
            // With f_92062_ set on the options, nothing at all is drawn.
            assertTrue(mc.render(0, 0).getStrings().isEmpty());
        } finally {
            BloodRageClientData.clear();
            TimeRuptureClientData.clear();
            ComboStrikeClientData.clear();
            GuardianAngelClientData.clear();
            GoldenGuardClientData.clear();
        }
    }

    @Test
    void jumpKeyInTheAirAsksTheServerForAnExtraJump() {
        ServerPlayer player = server.addPlayer("Ivy", 0, 64, 0);
        player.m_21051_(AttributeInit.EXTRA_JUMPS.get()).m_22100_(1.0);
        Minecraft mc = Minecraft.start(player);
        // The client player is put in the air, moving at -0.3 vertically, with one extra jump
        // granted by EXTRA_JUMPS set to 1.
        mc.f_91074_.m_6853_(false);
        mc.f_91074_.m_20334_(0.0, -0.3, 0.0);

        mc.pressKey(KEY_SPACE);
        mc.tick();
        mc.releaseKey(KEY_SPACE);
        // The jump sets the vertical speed to exactly 0.42. The next tick runs with no new press
        // and leaves the -0.3 in place, so one press gives one jump.
        assertEquals(0.42, mc.f_91074_.m_20184_().f_82480_, 1e-9);
        mc.f_91074_.m_20334_(0.0, -0.3, 0.0);
        mc.tick();
        assertEquals(-0.3, mc.f_91074_.m_20184_().f_82480_, 1e-9);
    }

    @Test
    void fireOverlayIsHiddenWithFireResistance() {
        ServerPlayer player = server.addPlayer("Jo", 0, 64, 0);
        Minecraft mc = Minecraft.start(player);
        player.m_7311_(100);
        mc.tick();
        mc.render(0, 0);
        assertTrue(mc.fireOverlayDrawn());
        // f_19607_ for 200 ticks must hide the fire overlay from the next render onward.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0));
        mc.tick();
        mc.render(0, 0);
        assertFalse(mc.fireOverlayDrawn());
    }

    @Test
    void valuesFormatAsFlatOrPercent() {
        // Flat values drop a zero fraction (3.0 shows as 3) and keep any other (2.5). LIFE_STEAL
        // shows 0.125 as 12.5%, f_22279_ shows 0.13 as 130% (a factor of 1000), and f_22278_ shows
        // 0.4 as 40%.
        assertEquals("3", AttributeFormatter.format(Attributes.f_22284_, 3.0));
        assertEquals("2.5", AttributeFormatter.format(Attributes.f_22284_, 2.5));
        assertEquals("12.5%", AttributeFormatter.format(AttributeInit.LIFE_STEAL.get(), 0.125));
        assertEquals("130%", AttributeFormatter.format(Attributes.f_22279_, 0.13));
        assertEquals("40%", AttributeFormatter.format(Attributes.f_22278_, 0.4));
    }
}
