/*
 * Every 10 ticks of remaining duration, this effect reads the entity's THORNS value, turns it into
 * a bonus and writes it as one ADDITION modifier on MELEE_DAMAGE_PERCENT under a fixed UUID.
 * Because the bonus is rebuilt from the current thorns each pass, changes in thorns show up within
 * half a second.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * THORNS_POWER (BENEFICIAL):
 * While active, melee damage increases based on thorns.
 *
 * Formula:
 * - bonus = thorns * 0.00025 * (amp + 1)
 *
 * Implementation:
 * - Applies/removes a single ADDITION modifier on AttributeInit.MELEE_DAMAGE_PERCENT.
 * - Does NOT modify thorns.
 */
public class ThornsPowerEffect extends MobEffect {

    private static final UUID MELEE_DAMAGE_THORNS_POWER_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    private static final String MODIFIER_NAME = "attributecore.thorns_power";
    private static final double BONUS_PER_THORNS_POINT = 0.00025;

    public ThornsPowerEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8B0000);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // For example, with 200 ticks left the bonus is refreshed, but with 195 left it is not.
        return (duration % 10) == 0; // Apply every 0.5 seconds
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        AttributeInstance attribute = entity.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (attribute == null) {
            return;
        }

        // An entity without THORNS counts as 0, which gives a zero bonus.
        double thorns = entity.m_21051_(AttributeInit.THORNS.get()) != null
                ? entity.m_21133_(AttributeInit.THORNS.get())
                : 0.0;

        // Scaled by level (amplifier + 1).
        double bonus = thorns * BONUS_PER_THORNS_POINT * (amplifier + 1);

        // The old modifier is removed on every pass, so the value always follows the current
        // thorns.
        AttributeModifier oldModifier = attribute.m_22111_(MELEE_DAMAGE_THORNS_POWER_UUID);
        if (oldModifier != null) {
            attribute.m_22130_(oldModifier);
        }

        // A zero or negative bonus leaves no modifier at all.
        if (bonus > 0) {
            attribute.m_22118_(new AttributeModifier(
                    MELEE_DAMAGE_THORNS_POWER_UUID,
                    MODIFIER_NAME,
                    bonus,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    /**
     * Exposes the fixed UUID so other code can find or remove the modifier this effect writes.
     */
    public static UUID getModifierUuid() {
        return MELEE_DAMAGE_THORNS_POWER_UUID;
    }
}
