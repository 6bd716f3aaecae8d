package com.talvevio.attributecore.client;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

/**
 * Holds the attribute screen key, created and registered when ClientSetup calls register.
 */
public final class ModKeyBindings {
    public static KeyMapping ATTR_SCREEN;

    private ModKeyBindings() {}

    public static void register(RegisterKeyMappingsEvent evt) {
        // Defaults to K in the inventory category; the translation key supplies its name in the
        // controls list.
        ATTR_SCREEN = new KeyMapping(
                "key.attributecore.open_attributes",
                GLFW.GLFW_KEY_K,
                "key.categories.inventory"
        );
        evt.register(ATTR_SCREEN);
    }
}
