// Stand-in for Minecraft's pack repository: the JSON files under data/ on the classpath and in the run's datapack folder.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class DataPacks {
    private DataPacks() {}

    /** The data/ folders: every one on the classpath, then the one in the folder named by "standin.datapacks". */
    public static List<Path> roots() {
        List<Path> roots = new ArrayList<>();
        try {
            Enumeration<URL> urls = DataPacks.class.getClassLoader().getResources("data");
            while (urls.hasMoreElements()) roots.add(Path.of(urls.nextElement().toURI()));
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the data folders", e);
        }
        String packs = System.getProperty("standin.datapacks");
        if (packs != null && Files.isDirectory(Path.of(packs, "data"))) roots.add(Path.of(packs, "data"));
        return roots;
    }

    /**
     * Every data/&lt;namespace&gt;/&lt;directory&gt;/**.json, keyed by namespace:path without the extension; a later
     * folder's file replaces an earlier one's. A file that is not JSON is skipped, as Minecraft skips it with an error.
     */
    public static Map<ResourceLocation, JsonElement> read(String directory) {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        for (Path root : roots()) {
            List<Path> namespaces;
            try (Stream<Path> list = Files.list(root)) {
                namespaces = list.filter(Files::isDirectory).sorted().toList();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (Path namespace : namespaces) {
                Path dir = namespace.resolve(directory);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> walk = Files.walk(dir)) {
                    for (Path file : walk.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        String path = dir.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = new ResourceLocation(namespace.getFileName().toString(), path.substring(0, path.length() - 5));
                        try (Reader reader = Files.newBufferedReader(file)) {
                            files.put(id, JsonParser.parseReader(reader));
                        } catch (JsonParseException e) {
                            System.err.println("Couldn't parse data file " + id + " from " + file + ": " + e.getMessage());
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return files;
    }
}
