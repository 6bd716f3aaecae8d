// Stand-in for Forge FML's ModConfig: a registered config (its side type, spec and file name).
package net.minecraftforge.fml.config;

import java.util.Objects;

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

    public Type getType() {
        return type;
    }

    public IConfigSpec<?> getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "ModConfig[" + type + ", " + fileName + "]";
    }
}
