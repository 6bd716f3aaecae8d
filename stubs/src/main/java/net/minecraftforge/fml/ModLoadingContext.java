// Stand-in for FML's ModLoadingContext: keeps the configs the mod registers and loads those of a type.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoadingContext {
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return FMLJavaModLoadingContext.get();
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    /** Loads the registered configs of a type, as Forge does for COMMON at boot and for CLIENT as the client starts. */
    public void loadConfigs(ModConfig.Type type) {
        for (ModConfig config : configs) {
            if (config.getType() == type) config.load();
        }
    }
}
