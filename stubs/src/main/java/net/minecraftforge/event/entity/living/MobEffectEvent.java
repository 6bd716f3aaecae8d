// Stand-in for Forge's MobEffectEvent: an effect is checked, added, removed or runs out.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class MobEffectEvent extends LivingEvent {
    private final MobEffectInstance effectInstance;

    private MobEffectEvent(LivingEntity living, MobEffectInstance effectInstance) {
        super(living);
        this.effectInstance = effectInstance;
    }

    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    /** Before an effect is added; DENY refuses it. */
    @Event.HasResult
    public static class Applicable extends MobEffectEvent {
        public Applicable(LivingEntity living, MobEffectInstance effectInstance) {
            super(living, effectInstance);
        }
    }

    /** Before an effect is added or an existing one is updated with the new instance. */
    public static class Added extends MobEffectEvent {
        private final Entity source;

        public Added(LivingEntity living, MobEffectInstance oldEffectInstance, MobEffectInstance newEffectInstance, Entity source) {
            super(living, newEffectInstance);
            this.source = source;
        }

        /** The entity that caused the effect, or null. */
        public Entity getEffectSource() {
            return source;
        }
    }

    /** An effect is removed before its time; canceling keeps it. */
    @Cancelable
    public static class Remove extends MobEffectEvent {
        private final MobEffect effect;

        public Remove(LivingEntity living, MobEffectInstance effectInstance) {
            super(living, effectInstance);
            this.effect = effectInstance.m_19544_();
        }

        public MobEffect getEffect() {
            return effect;
        }
    }

    /** An effect ran out. */
    public static class Expired extends MobEffectEvent {
        public Expired(LivingEntity living, MobEffectInstance effectInstance) {
            super(living, effectInstance);
        }
    }
}
