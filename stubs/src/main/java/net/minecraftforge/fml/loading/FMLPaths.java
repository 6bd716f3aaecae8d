// Stand-in for FML's FMLPaths: the config folder of the run (system property "standin.configDir", else ./run/config).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("standin.configDir", "run/config")).toAbsolutePath();
    }
}
