// Stand-in for Minecraft's SimpleJsonResourceReloadListener: reads data/<namespace>/<directory>/**.json into a map by id.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    /** Each file becomes namespace:path (the directory and ".json" dropped), in id order; a file that is not JSON is logged and left out. */
    @Override
    protected Map<ResourceLocation, JsonElement> prepare(ResourceManager manager, ProfilerFiller profiler) {
        // Kept in id order here, unlike Minecraft, which fills a HashMap.
        Map<ResourceLocation, JsonElement> map = new TreeMap<>();
        for (Map.Entry<ResourceLocation, Path> file : manager.listResources(directory, ".json").entrySet()) {
            String path = file.getKey().getPath();
            ResourceLocation id = new ResourceLocation(file.getKey().m_135827_(),
                    path.substring(directory.length() + 1, path.length() - ".json".length()));
            try (Reader reader = Files.newBufferedReader(file.getValue())) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json != null) map.put(id, json);
                else LogUtils.getLogger().error("Couldn't load data file {} from {} as it's null or empty", id, file.getKey());
            } catch (IOException | JsonParseException e) {
                LogUtils.getLogger().error("Couldn't parse data file {} from {}: {}", id, file.getKey(), e.getMessage());
            }
        }
        return map;
    }
}
