// Stand-in for Minecraft's RenderType: how vertices are drawn, named as Minecraft names them, with the texture they use.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    /** entityCutout */
    public static RenderType m_110452_(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** energySwirl (the texture scrolls by u, v per tick in Minecraft) */
    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl", texture);
    }

    /** entityTranslucentEmissive */
    public static RenderType m_234335_(ResourceLocation texture, boolean outline) {
        return new RenderType("entity_translucent_emissive", texture);
    }
}
