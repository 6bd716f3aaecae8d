package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.client.ClientShieldData;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModItems;
import com.talvevio.attributecore.init.ModMenus;
import com.talvevio.attributecore.menu.AttributeMenu;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.OpenAttributeScreenPacket;
import com.talvevio.attributecore.network.packets.ShieldSyncPacket;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Host;

class BootTest {
    @BeforeAll
    static void boot() {
        Host.boot();
    }

    @Test
    void bootRegistersTheModAndRunsItsSetup() {
        assertNotNull(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "life_steal")));
        assertEquals(ModItems.ATTRIBUTECORE.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("attributecore", "attributecore")));
        assertEquals(ModMenus.ATTRIBUTE_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("attributecore", "attribute_menu")));
        // Client setup wrote the display config; common setup registered the packets.
        assertTrue(Files.isRegularFile(FMLPaths.CONFIGDIR.get().resolve("talvevio/Attributecore/attribute_display.json")));
        MinecraftServer server = new MinecraftServer(1L);
        ServerPlayer player = server.addPlayer("Alex", 0, 64, 0);
        Minecraft.start(player);
        ModNetwork.sendToPlayer(new ShieldSyncPacket(4.0, 10.0), player);
        assertEquals(4.0, ClientShieldData.getCurrentShield());
        assertEquals(10.0, ClientShieldData.getMaxShield());
        // The player's type got the mod's attributes through EntityAttributeModificationEvent.
        assertNotNull(player.m_21051_(AttributeInit.LIFE_STEAL.get()));
    }

    @Test
    void openAttributeScreenPacketOpensTheMenuWithTheSummary() {
        MinecraftServer server = new MinecraftServer(2L);
        ServerPlayer player = server.addPlayer("Sam", 0, 64, 0);
        server.m_129783_().setDayTime(3 * 24000L + 5);
        for (int i = 0; i < 70000; i++) player.m_8119_();
        player.m_8951_().m_13023_(Stats.f_12988_.m_12902_(Stats.f_12935_), 2);

        SimpleChannel.setClientConnection(() -> player);
        ModNetwork.CHANNEL.sendToServer(new OpenAttributeScreenPacket());

        AttributeMenu menu = (AttributeMenu) player.f_36096_;
        assertEquals(3L, menu.getWorldDays());
        // 70000 ticks need more than the 16 bits of one data slot.
        assertEquals(70000L, menu.getPlayTimeTicks());
        assertEquals(2, menu.getDeaths());
        assertTrue(menu.m_6875_(player));
    }

    @Test
    void menuDataReachesTheClientMenuThroughSixteenBitSlots() {
        MinecraftServer server = new MinecraftServer(3L);
        ServerPlayer player = server.addPlayer("Kim", 0, 64, 0);
        for (int i = 0; i < 70000; i++) player.m_8119_();
        AttributeMenu serverMenu = new AttributeMenu(1, player.m_150109_());
        Player clientSide = new net.minecraft.client.player.LocalPlayer(new net.minecraft.client.multiplayer.ClientLevel(0L), player);
        AttributeMenu clientMenu = new AttributeMenu(1, clientSide.m_150109_());
        serverMenu.copyDataSlotsTo(clientMenu);
        assertEquals(70000L, clientMenu.getPlayTimeTicks());
    }
}
