// Stand-in for Forge FML's ModConfig: a registered config (its side type, spec and file name), loaded from its TOML file under the config folder.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Objects;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.fml.loading.FMLPaths;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec<?> spec, String fileName) {
        this.type = Objects.requireNonNull(type, "type");
        this.spec = Objects.requireNonNull(spec, "spec");
        this.fileName = Objects.requireNonNull(fileName, "fileName");
    }

    /** Loads the config as Forge's ConfigTracker does: its file is read (or made empty), the spec corrects it, and it is written back. */
    public void load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve(fileName);
        // Every table keeps its keys in the order the spec defines them.
        Config.setInsertionOrderPreserved(true);
        try (CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().build()) {
            data.load();
            spec.correct(data);
            data.save();
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ModConfig[" + type + ", " + fileName + "]";
    }
}
