// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod sends.
package net.minecraft.core.particles;

/**
 * Each type here is only a named record and goes into no registry, unlike Minecraft, which
 * registers every particle type.
 */
public class ParticleTypes {
    /** SOUL_FIRE_FLAME */
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("soul_fire_flame");
    /** HEART */
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("heart");
    /** SMOKE */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    /** WITCH */
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("witch");
    /** CAMPFIRE_COSY_SMOKE */
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("campfire_cosy_smoke");
    /** CRIT */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
    /** EXPLOSION */
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("explosion");
    /** SNOWFLAKE */
    public static final SimpleParticleType f_175821_ = new SimpleParticleType("snowflake");
}
