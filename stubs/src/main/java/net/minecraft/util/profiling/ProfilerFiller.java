// Stand-in for Minecraft's ProfilerFiller: the profiler handed to reload listeners (the stand-in's records nothing).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
