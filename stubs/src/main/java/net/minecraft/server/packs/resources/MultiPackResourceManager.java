// Stand-in for Minecraft's MultiPackResourceManager: the data/ folders on the classpath plus the run's datapack folder.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
    private final List<Path> dataFolders;

    public MultiPackResourceManager(List<Path> dataFolders) {
        this.dataFolders = dataFolders;
    }

    /** The server's packs: every data/ folder on the classpath, then the datapack folder named by "standin.datapacks" (a later pack wins). */
    public static MultiPackResourceManager serverData() {
        List<Path> folders = new ArrayList<>();
        try {
            for (URL url : Collections.list(MultiPackResourceManager.class.getClassLoader().getResources("data"))) {
                // Only folders on disk count here; a data folder inside a jar is skipped, unlike
                // Minecraft, whose packs also read from jars.
                if (url.getProtocol().equals("file")) folders.add(Path.of(url.toURI()));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the classpath data folders", e);
        }
        String datapacks = System.getProperty("standin.datapacks");
        if (datapacks != null && !datapacks.isBlank()) folders.add(Path.of(datapacks, "data"));
        return new MultiPackResourceManager(folders);
    }

    /**
     * Minecraft's listResources filters ids with a predicate and returns Resource objects; this
     * one matches a file-name suffix and returns paths.
     */
    @Override
    public SortedMap<ResourceLocation, Path> listResources(String directory, String suffix) {
        SortedMap<ResourceLocation, Path> found = new TreeMap<>();
        for (Path data : dataFolders) {
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : (Iterable<Path>) namespaces.filter(Files::isDirectory)::iterator) {
                    Path root = namespace.resolve(directory);
                    if (!Files.isDirectory(root)) continue;
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(suffix))::iterator) {
                            ResourceLocation id = ResourceLocation.m_135820_(namespace.getFileName() + ":"
                                    + directory + "/" + root.relativize(file).toString().replace('\\', '/'));
                            if (id != null) found.put(id, file);
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
