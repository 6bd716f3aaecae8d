/*
 * Adds a flat bonus equal to the effect level to the AGGRO_FORCE attribute while the effect is on,
 * and takes it away when the effect ends. m_6385_ first drops any earlier modifier with the fixed
 * UUID and then adds a fresh one, so reapplying at another amplifier replaces the bonus instead of
 * stacking it. m_6386_ removes the same UUID, and nothing runs per tick.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Taunt Aura - grants +(amplifier + 1) aggroForce to the entity.
 * AggroForce increases chance for mobs to target this player.
 */
public class TauntAuraEffect extends MobEffect {

    private static final UUID TAUNT_MODIFIER_UUID = UUID.fromString("12345678-1234-1234-1234-123456789abc");
    private static final String TAUNT_MODIFIER_NAME = "taunt_aura_bonus";

    public TauntAuraEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFAA00);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6385_(entity, map, amplifier);

        Attribute attr = AttributeInit.AGGRO_FORCE.get();
        // If the attribute or the entity's instance of it is missing, the method returns with
        // nothing added.
        if (attr == null) return;
        AttributeInstance inst = entity.m_21051_(attr);
        if (inst == null) return;

        // Without this removal, the add below would meet an existing modifier that already has the
        // same UUID.
        inst.m_22120_(TAUNT_MODIFIER_UUID);

        // Treat the effect level as extra aggro force.
        double tauntBonus = amplifier + 1.0;
        // ADDITION adds the value straight on, so amplifier 0 gives +1.0 and amplifier 2 gives
        // +3.0.
        inst.m_22118_(new AttributeModifier(
                TAUNT_MODIFIER_UUID,
                TAUNT_MODIFIER_NAME,
                tauntBonus,
                AttributeModifier.Operation.ADDITION
        ));
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        Attribute attr = AttributeInit.AGGRO_FORCE.get();
        if (attr != null) {
            AttributeInstance inst = entity.m_21051_(attr);
            if (inst != null) {
                // Removal goes by the fixed UUID, so the bonus is taken off whatever amplifier
                // added it.
                inst.m_22120_(TAUNT_MODIFIER_UUID);
            }
        }
        super.m_6386_(entity, map, amplifier);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
