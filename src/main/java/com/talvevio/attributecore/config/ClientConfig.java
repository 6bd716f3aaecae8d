/*
 * Defines the client config spec for the shield HUD, with every value in a hud.shield section, and
 * gives one getter per value. The static block builds the spec once, when the class loads.
 * ShieldOverlay calls the getters on each render, so it always uses the values the spec holds at
 * that moment.
 */
package com.talvevio.attributecore.config;

import com.talvevio.attributecore.client.overlay.ShieldOverlay;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue SHIELD_HUD_ENABLED;
    public static final ForgeConfigSpec.EnumValue<ShieldOverlay.Anchor> SHIELD_HUD_ANCHOR;
    public static final ForgeConfigSpec.EnumValue<ShieldOverlay.Display> SHIELD_HUD_DISPLAY;
    public static final ForgeConfigSpec.IntValue SHIELD_HUD_OFFSET_X;
    public static final ForgeConfigSpec.IntValue SHIELD_HUD_OFFSET_Y;
    public static final ForgeConfigSpec.DoubleValue SHIELD_HUD_SCALE;
    public static final ForgeConfigSpec.BooleanValue SHIELD_HUD_TEXT_VISIBLE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // The two pushes open hud and then shield; the two pops below must match them before build
        // is called.
        builder.push("hud");
        builder.push("shield");
        SHIELD_HUD_ENABLED = builder
                .comment("Enable the shield HUD.")
                .define("enabled", true);

        // The default HEALTH places the bar centred across the screen, 61 pixels above the bottom
        // before offsets.
        SHIELD_HUD_ANCHOR = builder
                .comment("Shield HUD anchor position.",
                        "Allowed values: HEALTH, ARMOR, XP, CENTER, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT")
                .defineEnum("anchor", ShieldOverlay.Anchor.HEALTH);

        // The default ALWAYS shows the bar whenever ShieldOverlay's other checks pass and the max
        // shield is above zero.
        SHIELD_HUD_DISPLAY = builder
                .comment("When the shield HUD is displayed.",
                        "Allowed values: NEVER, ALWAYS, WHEN_NOT_FULL")
                .defineEnum("display", ShieldOverlay.Display.ALWAYS);

        // The value is added to the anchored x, so the default -29 moves the bar 29 pixels left.
        SHIELD_HUD_OFFSET_X = builder
                .comment("Horizontal offset from the anchor.",
                        "Negative values move the HUD left.",
                        "Positive values move the HUD right.")
                .defineInRange("offset_x", -29, -500, 500);

        // ShieldOverlay subtracts this value from the anchored y, which is why positive values
        // move the bar up; the default -4 moves it 4 pixels down.
        SHIELD_HUD_OFFSET_Y = builder
                .comment("Vertical offset from the anchor.",
                        "Positive values move the HUD up.",
                        "Negative values move the HUD down.")
                .defineInRange("offset_y", -4, -500, 500);

        // The scale multiplies the 120 by 10 bar and its text, so the default 0.65 draws it 78 by
        // 6.5 units, and the range keeps its width between 60 and 360 units.
        SHIELD_HUD_SCALE = builder
                .comment("Shield HUD scale.")
                .defineInRange("scale", 0.65D, 0.5D, 3.0D);

        SHIELD_HUD_TEXT_VISIBLE = builder
                .comment("Show current/max shield text.")
                .define("text_visible", true);

        builder.pop();
        builder.pop();
        // SPEC is built last, after every value has been defined on the builder.
        SPEC = builder.build();
    }

    private ClientConfig() {
    }

    public static boolean isShieldHudEnabled() {
        return SHIELD_HUD_ENABLED.get();
    }

    public static ShieldOverlay.Anchor getShieldHudAnchor() {
        return SHIELD_HUD_ANCHOR.get();
    }

    public static ShieldOverlay.Display getShieldHudDisplay() {
        return SHIELD_HUD_DISPLAY.get();
    }

    public static int getShieldHudOffsetX() {
        return SHIELD_HUD_OFFSET_X.get();
    }

    public static int getShieldHudOffsetY() {
        return SHIELD_HUD_OFFSET_Y.get();
    }

    public static double getShieldHudScale() {
        return SHIELD_HUD_SCALE.get();
    }

    public static boolean isShieldHudTextVisible() {
        return SHIELD_HUD_TEXT_VISIBLE.get();
    }
}
