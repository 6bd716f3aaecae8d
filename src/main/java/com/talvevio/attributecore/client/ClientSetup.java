/*
 * Wires this mod's client-only setup into the mod event bus. It registers renderers for three mod
 * entities and hands key creation to ModKeyBindings. It also places the shield HUD above the
 * vanilla health bar and binds the attribute menu type to its screen. Forge calls each static
 * handler for its matching lifecycle event. The screen binding and the optional Legendary Tabs
 * hookup are queued onto the main thread instead of running inside the event.
 */
package com.talvevio.attributecore.client;

import com.talvevio.attributecore.client.gui.AttributeScreen;
import com.talvevio.attributecore.client.overlay.ShieldOverlay;
import com.talvevio.attributecore.client.render.BladeSlashRenderer;
import com.talvevio.attributecore.client.render.RainArrowRenderer;
import com.talvevio.attributecore.client.render.ShadowAttackRenderer;
import com.talvevio.attributecore.compat.legendarytabs.LegendaryTabsCompat;
import com.talvevio.attributecore.init.ModEntities;
import com.talvevio.attributecore.init.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * MOD BUS • CLIENT SIDE
 * ---------------------------------------------------------------
 * • Registers our key-bindings
 * • Registers our custom GUI overlay (Shield HUD)
 * • Registers our attribute‑menu screen
 */
@Mod.EventBusSubscriber(modid = "attributecore",
                        value  = Dist.CLIENT,
                        bus    = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {

    private ClientSetup() {}  // Util class – no instantiation

    /* ───────── Entity renderers ───────── */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers evt) {
        // Each constructor reference is used as a factory that Forge calls with its renderer
        // context to build that entity type's renderer.
        evt.registerEntityRenderer(ModEntities.BLADE_SLASH.get(), BladeSlashRenderer::new);
        evt.registerEntityRenderer(ModEntities.RAIN_ARROW.get(), RainArrowRenderer::new);
        evt.registerEntityRenderer(ModEntities.SHADOW_ATTACK.get(), ShadowAttackRenderer::new);
    }

    /* ───────── Key‑bindings ───────── */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent evt) {
        // ModKeyBindings creates the key here and polls it on client ticks; its tick handler skips
        // work while the key field is still null.
        ModKeyBindings.register(evt);
    }

    /* ───────── GUI OVERLAYS ───────── */
    /**
     * Adds 'shield_overlay' directly **above** the vanilla player‑health bar.
     */
    @SubscribeEvent
    public static void registerOverlays(RegisterGuiOverlaysEvent evt) {
        // The overlay is placed relative to the vanilla health layer id, so it draws directly
        // after that layer.
        evt.registerAbove(VanillaGuiOverlay.PLAYER_HEALTH.id(),
                          "shield_overlay",
                          ShieldOverlay.INSTANCE);            // ← from our ShieldOverlay class
    }

    /* ───────── Deferred client-setup work ───────── */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent evt) {
        // Client setup handlers may run off the main thread, so the screen binding is queued; the
        // factory builds a new AttributeScreen for each opened attribute menu.
        evt.enqueueWork(() -> MenuScreens.m_96206_(
            ModMenus.ATTRIBUTE_MENU.get(),
            (menu, inv, title) -> new AttributeScreen(menu, inv, title)
        ));
        // The tabs between the inventory and the attribute screen exist only with Legendary Tabs.
        if (ModList.get().isLoaded("legendarytabs")) {
            // The compat registration is queued only inside this check, so without that mod it
            // never runs.
            evt.enqueueWork(LegendaryTabsCompat::register);
        }
    }
}
