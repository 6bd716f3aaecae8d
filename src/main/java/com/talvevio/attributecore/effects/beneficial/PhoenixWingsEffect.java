package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * PHOENIX_WINGS (BENEFICIAL):
 * Per level (multiply base): damage = +30%, armor = +2.5%, speed = +2%
 * Level 5+ also gains Fire Resistance.
 */
public class PhoenixWingsEffect extends MobEffect {

    private static final UUID PHOENIX_DAMAGE_UUID = UUID.fromString("c3d4e5f6-a7b8-9012-cdef-345678901234");
    private static final UUID PHOENIX_ARMOR_UUID = UUID.fromString("d4e5f6a7-b8c9-0123-defa-456789012345");
    private static final UUID PHOENIX_SPEED_UUID = UUID.fromString("e5f6a7b8-c9d0-1234-efab-567890123456");

    public PhoenixWingsEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500); // Orange-red (Fire)
    }

    /**
     * m_6742_ calls this every tick. It must tolerate repeated calls for the same entity.
     */
    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        int level = amplifier + 1;

        // Remove ALL previous modifiers to prevent conflicts
        removeAllModifiers(attributeMap);

        // Apply scaling attributes based on level
        double damageBonus = level * 0.3;   // +30% per level
        // Example at amplifier 2 (level 3): damage +0.9, armor +0.075, speed +0.06, each as
        // MULTIPLY_BASE on the base value.
        double armorBonus = level * 0.025;  // +2.5% per level
        double speedBonus = level * 0.02;   // +2% per level

        // Apply modifiers
        if (attributeMap.m_22171_(Attributes.f_22281_)) {
            // Each attribute is touched only if the entity's map has it, so entities without one
            // of them still get the others.
            AttributeModifier damageMod = new AttributeModifier(
                    PHOENIX_DAMAGE_UUID, "phoenix_damage", damageBonus, AttributeModifier.Operation.MULTIPLY_BASE);
            attributeMap.m_22146_(Attributes.f_22281_).m_22125_(damageMod);
        }

        if (attributeMap.m_22171_(Attributes.f_22284_)) {
            AttributeModifier armorMod = new AttributeModifier(
                    PHOENIX_ARMOR_UUID, "phoenix_armor", armorBonus, AttributeModifier.Operation.MULTIPLY_BASE);
            attributeMap.m_22146_(Attributes.f_22284_).m_22125_(armorMod);
        }

        if (attributeMap.m_22171_(Attributes.f_22279_)) {
            AttributeModifier speedMod = new AttributeModifier(
                    PHOENIX_SPEED_UUID, "phoenix_speed", speedBonus, AttributeModifier.Operation.MULTIPLY_BASE);
            attributeMap.m_22146_(Attributes.f_22279_).m_22125_(speedMod);
        }

        // Extra jumps are not applied as a modifier here
        if (attributeMap.m_22171_(AttributeInit.EXTRA_JUMPS.get())) {
        }

        // Level 5+ grants Fire Resistance
        if (level >= 5) {
            // Re-added with a 100-tick duration on every call from level 5 upward. It does not
            // wait for the old instance to run out.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100, 0, true, false, false));
        }

        super.m_6385_(entity, attributeMap, amplifier);
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributeMap, int amplifier) {
        // Remove all modifiers
        removeAllModifiers(attributeMap);

        // Remove the fire resistance this effect gave from level 5 (ambient); a potion's stays
        MobEffectInstance fire = entity.m_21124_(MobEffects.f_19607_);
        if (amplifier >= 4 && fire != null && fire.m_19571_()) {
            entity.m_21195_(MobEffects.f_19607_);
        }

        super.m_6386_(entity, attributeMap, amplifier);
    }

    /**
     * Helper to remove all modifiers by their UUID
     */
    private void removeAllModifiers(AttributeMap attributeMap) {
        if (attributeMap.m_22171_(Attributes.f_22281_)) {
            attributeMap.m_22146_(Attributes.f_22281_).m_22120_(PHOENIX_DAMAGE_UUID);
        }
        if (attributeMap.m_22171_(Attributes.f_22284_)) {
            attributeMap.m_22146_(Attributes.f_22284_).m_22120_(PHOENIX_ARMOR_UUID);
        }
        if (attributeMap.m_22171_(Attributes.f_22279_)) {
            attributeMap.m_22146_(Attributes.f_22279_).m_22120_(PHOENIX_SPEED_UUID);
        }
    }

    /**
     * Always true, which is what makes m_6742_ re-run m_6385_ continuously.
     */
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Apply every tick to ensure attributes stay active
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // This is called every tick when the effect is active
        // Level 5+ keeps fire resistance active
        int level = amplifier + 1;
        // Level 5 is amplifier 4.
        if (level >= 5 && !entity.m_21023_(MobEffects.f_19607_)) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100, 0, true, false, false));
        }

        // Re-apply the attributes each tick to ensure they're set
        m_6385_(entity, entity.m_21204_(), amplifier);
    }
}
