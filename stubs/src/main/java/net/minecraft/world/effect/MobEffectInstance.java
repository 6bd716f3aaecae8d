// Stand-in for Minecraft's MobEffectInstance: one effect on an entity, with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    /** duration */
    private int f_19503_;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.f_19503_ = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration */
    public int m_19557_() {
        return f_19503_;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    /** isAmbient */
    public boolean m_19571_() {
        return ambient;
    }

    /** isVisible */
    public boolean m_19572_() {
        return visible;
    }

    /** showIcon */
    public boolean m_19575_() {
        return showIcon;
    }

    /**
     * update: merges another instance of the same effect into this one, as Minecraft does: a higher
     * amplifier replaces amplifier and duration; the same amplifier with a longer duration extends it.
     */
    public boolean m_19558_(MobEffectInstance other) {
        if (effect != other.effect) return false;
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            f_19503_ = other.f_19503_;
            changed = true;
        } else if (other.amplifier == amplifier && f_19503_ < other.f_19503_) {
            f_19503_ = other.f_19503_;
            changed = true;
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** tick: applies the effect's tick when due and counts the duration down; false once it has run out. */
    public boolean tick(LivingEntity entity) {
        if (f_19503_ > 0) {
            if (effect.m_6584_(f_19503_, amplifier)) effect.m_6742_(entity, amplifier);
            f_19503_--;
        }
        return f_19503_ > 0;
    }

    @Override
    public String toString() {
        return effect.getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + f_19503_;
    }
}
