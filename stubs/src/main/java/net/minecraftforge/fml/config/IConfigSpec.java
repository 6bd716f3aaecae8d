// Stand-in for Forge FML's IConfigSpec: the type a mod hands to registerConfig.
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    T self();
}
