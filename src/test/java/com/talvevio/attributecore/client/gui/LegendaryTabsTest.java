package com.talvevio.attributecore.client.gui;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Host;

/** Runs with Legendary Tabs declared loaded (the other-mods test run). */
class LegendaryTabsTest {
    @Test
    void tabsLeadFromTheInventoryToTheAttributeScreenAndBack() {
        Host.boot();
        ServerPlayer player = new MinecraftServer(9L).addPlayer("Kai", 0, 64, 0);
        Minecraft mc = Minecraft.start(player);
        mc.pressKey(GLFW.GLFW_KEY_E);
        mc.tick();
        mc.releaseKey(GLFW.GLFW_KEY_E);
        assertInstanceOf(InventoryScreen.class, mc.f_91080_);
        // The tab row sits on top of the 176x166 panel; its first tab is at (125, 15).
        List<String> drawn = mc.render(130, 20).getStrings();
        assertTrue(drawn.containsAll(List.of("[item attributecore:attributecore]", "Attributes")), drawn.toString());

        mc.click(130, 20, 0);
        assertInstanceOf(AttributeScreen.class, mc.f_91080_);
        assertTrue(mc.render(130, 20).getStrings().contains("Inventory"));
        mc.click(130, 20, 0);
        assertInstanceOf(InventoryScreen.class, mc.f_91080_);
        // The attribute menu is closed on both sides.
        assertNull(mc.f_91074_.f_36096_);
        assertNull(player.f_36096_);
    }
}
