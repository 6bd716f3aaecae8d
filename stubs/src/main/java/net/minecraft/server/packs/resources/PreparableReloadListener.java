// Stand-in for Minecraft's PreparableReloadListener: something the server reloads from its data packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Prepares and applies in one go (the stand-in reloads on the calling thread). */
    void reload(ResourceManager manager);
}
