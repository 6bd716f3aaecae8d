/*
 * Forge constructs this mod entry point once at load. The constructor attaches the deferred
 * registers to the mod event bus and makes sure the config folder exists. It then registers a
 * common and a client config file inside that folder and adds the setup listeners. Later, common
 * setup registers networking, and client setup loads the display config.
 */
package com.talvevio.attributecore;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.config.AttributeDisplayConfig;
import com.talvevio.attributecore.config.ClientConfig;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.init.ModEntities;
import com.talvevio.attributecore.init.ModItems;
import com.talvevio.attributecore.init.ModMenus;
import com.talvevio.attributecore.network.ModNetwork;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

@Mod(AttributeCore.MODID)
public final class AttributeCore {
    public static final String MODID = "attributecore";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AttributeCore() {
        // All five deferred registers must be attached to this mod bus during construction, or
        // their entries are never registered.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // =========================
        // Deferred register
        // =========================
        AttributeInit.ATTRIBUTES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);

        // =========================
        // Configs
        // =========================

        Path configDir = FMLPaths.CONFIGDIR.get()
                .resolve("talvevio")
                .resolve("Attributecore");

        // The folder is created before the configs are registered because both config file names
        // below are paths relative to the config directory inside this folder.
        try {
            // createDirectories also creates missing parent folders and does nothing if the folder
            // already exists.
            Files.createDirectories(configDir);
        } catch (IOException e) {
            // A failure stops mod construction instead of letting config loading fail later on a
            // missing folder.
            throw new RuntimeException("Failed to create AttributeCore config directory: " + configDir, e);
        }

        // This relative path must match configDir above, or the file ends up outside the folder
        // that was just created.
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                AttributeCoreConfig.SPEC,
                "talvevio/Attributecore/attributecore-common.toml"
        );

        ModLoadingContext.get().registerConfig(
                ModConfig.Type.CLIENT,
                ClientConfig.SPEC,
                "talvevio/Attributecore/attributecore-client.toml"
        );

        // =========================
        // Listeners
        // =========================
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::clientSetup);
        modEventBus.addListener(this::onEntityAttributeCreation);

        LOGGER.info("AttributeCore initialized");
    }

    // =========================
    // Common Setup
    // =========================
    private void commonSetup(final FMLCommonSetupEvent event) {
        // Network registration runs during common setup, so it happens on both client and server.
        ModNetwork.register();
    }

    // =========================
    // Client Setup
    // =========================
    private void clientSetup(final FMLClientSetupEvent event) {
        // enqueueWork defers loadOrCreate to the main thread, after the parallel setup work,
        // instead of running it on the thread that dispatches this event.
        event.enqueueWork(AttributeDisplayConfig::loadOrCreate);
    }

    // =========================
    // Entity Attribute Creation
    // =========================
    private void onEntityAttributeCreation(final EntityAttributeCreationEvent event) {
    }
}
