// Stand-in for Minecraft's FluidState: the fluid in a block; the stand-in knows only source blocks.
package net.minecraft.world.level.material;

public class FluidState {
    private final boolean source;

    public FluidState(boolean source) {
        this.source = source;
    }

    /** isSource */
    public boolean m_76170_() {
        return source;
    }
}
