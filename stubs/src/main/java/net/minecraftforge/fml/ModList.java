// Stand-in for FML's ModList: this mod plus the other mods the run declares present (system property "standin.mods").
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static ModList instance = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return instance;
    }

    /** Declares the loaded mods: the loading mod and each id in the comma-separated "standin.mods" property. */
    public static ModList reset(String ownModId, String ownDisplayName) {
        instance = new ModList();
        instance.add(ownModId, ownDisplayName);
        for (String id : System.getProperty("standin.mods", "").split(",")) {
            if (!id.isBlank()) instance.add(id.trim(), id.trim());
        }
        return instance;
    }

    private void add(String id, String displayName) {
        mods.put(id, new ModContainer(id, displayName));
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public static final class ModInfo implements IModInfo {
        private final String modId;
        private final String displayName;

        ModInfo(String modId, String displayName) {
            this.modId = modId;
            this.displayName = displayName;
        }

        @Override
        public String getModId() { return modId; }

        @Override
        public String getDisplayName() { return displayName; }
    }
}
