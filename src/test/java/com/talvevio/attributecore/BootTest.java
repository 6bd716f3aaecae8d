/*
 * Boots the mod once for the whole class through Host.boot, then checks that registration and
 * setup took effect end to end: registry entries under the attributecore namespace, the written
 * display config, a shield packet reaching client data, the mod's attribute present on a player,
 * and the final-value arithmetic of two TypedAttribute instances.
 */
package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.api.TypedAttribute;
import com.talvevio.attributecore.client.ClientShieldData;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModItems;
import com.talvevio.attributecore.init.ModMenus;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.ShieldSyncPacket;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Host;

class BootTest {
    @BeforeAll
    static void boot() {
        Host.boot();
    }

    @Test
    void bootRegistersTheModAndRunsItsSetup() {
        // Each lookup pairs the mod id with the registry name, so a renamed entry fails here.
        assertNotNull(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "life_steal")));
        assertEquals(ModItems.ATTRIBUTECORE.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("attributecore", "attributecore")));
        assertEquals(ModMenus.ATTRIBUTE_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("attributecore", "attribute_menu")));
        // Client setup wrote the display config; common setup registered the packets.
        assertTrue(Files.isRegularFile(FMLPaths.CONFIGDIR.get().resolve("talvevio/Attributecore/attribute_display.json")));
        MinecraftServer server = new MinecraftServer(1L);
        ServerPlayer player = server.addPlayer("Alex", 0, 64, 0);
        Minecraft.start(player);
        // With a client started for this player, the values 4 and 10 must arrive unchanged in
        // ClientShieldData, which only happens if the packet is registered on the channel.
        ModNetwork.sendToPlayer(new ShieldSyncPacket(4.0, 10.0), player);
        assertEquals(4.0, ClientShieldData.getCurrentShield());
        assertEquals(10.0, ClientShieldData.getMaxShield());
        // The player's type got the mod's attributes through EntityAttributeModificationEvent.
        assertNotNull(player.m_21051_(AttributeInit.LIFE_STEAL.get()));
    }

    @Test
    void typedAttributesComputeTheirFinalValueByTheirOperation() {
        // Another mod reads the registered attribute as the public TypedAttribute.
        TypedAttribute addition = (TypedAttribute) AttributeInit.MAGIC_FIND.get();
        TypedAttribute multiplyBase = (TypedAttribute) AttributeInit.MAX_HEALTH_PERCENT.get();
        // Addition adds the modifier to the base, 10 + 0.5 = 10.5; multiply-base scales the base,
        // 10 × (1 + 0.5) = 15.
        assertEquals(10.5, addition.calculateFinalValue(10.0, 0.5), 1.0e-9);
        assertEquals(15.0, multiplyBase.calculateFinalValue(10.0, 0.5), 1.0e-9);
    }
}
