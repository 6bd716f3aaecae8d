/*
 * Builds one Forge config spec in a static initializer. Each public value handle is assigned from
 * the same builder, grouped into a general and an experience section by push and pop. SPEC is
 * built only after all five are defined.
 */
package com.talvevio.attributecore.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common settings, read on both sides. Getters read the current value on every call; nothing here
 * caches them.
 */
public final class AttributeCoreConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue DEBUG_MODE;
    public static final ForgeConfigSpec.BooleanValue ALLOW_VANILLA_CRITICALS;
    public static final ForgeConfigSpec.DoubleValue MINING_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MOB_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue GRINDSTONE_XP_MULTIPLIER;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Each push nests the defines that follow under that key, here a [general] table in the
        // TOML file, until the matching pop. So pushes and pops must pair.
        builder.push("general");
        DEBUG_MODE = builder
                .comment("Print debug output for damage, defense and extra jumps.")
                .define("debug_mode", false);

        ALLOW_VANILLA_CRITICALS = builder
                .comment("Keep the vanilla falling critical hit and its particles.",
                        "When false, only the critical strike attributes can crit.")
                .define("allow_vanilla_criticals", false);
        builder.pop();

        // A multiplier of 1.0 leaves the vanilla amount; 0.0 removes the XP.
        builder.push("experience");
        // defineInRange limits each multiplier to 0..100 with a default of 1.0.
        MINING_XP_MULTIPLIER = builder
                .comment("Multiplier for XP dropped by broken blocks.")
                .defineInRange("mining_xp_multiplier", 1.0D, 0.0D, 100.0D);

        MOB_XP_MULTIPLIER = builder
                .comment("Multiplier for XP dropped by killed mobs.")
                .defineInRange("mob_xp_multiplier", 1.0D, 0.0D, 100.0D);

        GRINDSTONE_XP_MULTIPLIER = builder
                .comment("Multiplier for XP given by the grindstone.")
                .defineInRange("grindstone_xp_multiplier", 1.0D, 0.0D, 100.0D);
        builder.pop();

        // build() comes after the last pop so every define above is part of SPEC; the handles can
        // only be read once this spec is registered and loaded.
        SPEC = builder.build();
    }

    /**
     * Only static members are used, so no instance is made.
     */
    private AttributeCoreConfig() {
    }
}
