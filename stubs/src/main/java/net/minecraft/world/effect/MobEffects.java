// Stand-in for Minecraft's MobEffects: the vanilla effects the mod names, registered as minecraft:*.
package net.minecraft.world.effect;

import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    /** JUMP */
    public static final MobEffect f_19603_ = register("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 0x22FF4C));
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A));
    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xE49A3A));
    /** INVISIBILITY */
    public static final MobEffect f_19609_ = register("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 0x7F8392));
    /** POISON: 1 magic damage every 25 >> amplifier ticks, never below 1 health. */
    public static final MobEffect f_19614_ = register("poison", new Ticking(MobEffectCategory.HARMFUL, 0x4E9331, 25, (e, amp) -> {
        if (e.m_21223_() > 1.0f) e.m_6469_(e.m_269291_().m_269425_(), 1.0f);
    }));
    /** WITHER: 1 wither damage every 40 >> amplifier ticks. */
    public static final MobEffect f_19615_ = register("wither", new Ticking(MobEffectCategory.HARMFUL, 0x352A27, 40,
            (e, amp) -> e.m_6469_(e.m_269291_().wither(), 1.0f)));
    /** GLOWING */
    public static final MobEffect f_19619_ = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));

    /** A vanilla effect that acts every (interval >> amplifier) ticks, as Minecraft's poison and wither do. */
    private static final class Ticking extends MobEffect {
        private final int interval;
        private final BiConsumer<LivingEntity, Integer> action;

        Ticking(MobEffectCategory category, int color, int interval, BiConsumer<LivingEntity, Integer> action) {
            super(category, color);
            this.interval = interval;
            this.action = action;
        }

        @Override
        public boolean m_6584_(int duration, int amplifier) {
            int every = interval >> amplifier;
            return every <= 0 || duration % every == 0;
        }

        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            action.accept(entity, amplifier);
        }
    }

    private static MobEffect register(String name, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", name), effect);
        return effect;
    }

    /** Loads the class, which registers the vanilla effects (the stand-in's bootstrap calls it). */
    public static void bootstrap() {}
}
