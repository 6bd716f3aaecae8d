// Stand-in helper for the other mods' replacements: their API is there only when the run declares the mod loaded.
package standin;

import net.minecraftforge.fml.ModList;

public final class OtherMod {
    private OtherMod() {}

    /** Fails as the JVM does when code reaches a class of a mod that is not installed. */
    public static void require(String modId, Class<?> api) {
        if (!ModList.get().isLoaded(modId)) throw new NoClassDefFoundError(api.getName().replace('.', '/'));
    }
}
