// Stand-in for Minecraft's LevelEntityGetter: looks up a level's entities.
package net.minecraft.world.level.entity;

import java.util.UUID;

public interface LevelEntityGetter<T> {
    /** get(UUID) */
    T m_142694_(UUID id);
}
