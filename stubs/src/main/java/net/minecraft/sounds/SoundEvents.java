// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** ARROW_SHOOT */
    public static final SoundEvent f_11687_ = of("entity.arrow.shoot");
    /** CREEPER_PRIMED */
    public static final SoundEvent f_11837_ = of("entity.creeper.primed");
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    /** PLAYER_ATTACK_CRIT */
    public static final SoundEvent f_12313_ = of("entity.player.attack.crit");
    /** SHIELD_BLOCK */
    public static final SoundEvent f_12346_ = of("item.shield.block");
    /** TOTEM_USE */
    public static final SoundEvent f_12513_ = of("item.totem.use");

    /**
     * These sounds are never registered, unlike Minecraft, which puts each vanilla sound in its
     * sound event registry.
     */
    private static SoundEvent of(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", name));
    }
}
