// Stand-in for Forge FML's IConfigSpec: the type a mod hands to registerConfig, which corrects the data of its loaded file.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    T self();

    void correct(CommentedConfig data);
}
