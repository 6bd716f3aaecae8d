// Stand-in for Minecraft's Stats: the custom statistics the mod reads.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    /** CUSTOM */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>();
    /** PLAY_TIME */
    public static final ResourceLocation f_12929_ = new ResourceLocation("minecraft", "play_time");
    /** DEATHS */
    public static final ResourceLocation f_12935_ = new ResourceLocation("minecraft", "deaths");
}
