// Stand-in for Minecraft's ResourceManager: the server data of every pack, read by reload listeners.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.SortedMap;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** listResources: the files under data/<namespace>/<directory>/ ending in the suffix, by id (namespace:directory/path). */
    SortedMap<ResourceLocation, Path> listResources(String directory, String suffix);
}
