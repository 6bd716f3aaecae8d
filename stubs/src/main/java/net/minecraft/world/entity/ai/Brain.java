// Stand-in for Minecraft's Brain: a mob's memories; the stand-in's mobs keep their target on the mob, so they have none.
package net.minecraft.world.entity.ai;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E> {
    /** eraseMemory: there is no memory to erase. */
    public void m_21936_(MemoryModuleType<?> type) {
    }
}
