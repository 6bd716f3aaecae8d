/*
 * While the effect is active, it keeps a MULTIPLY_TOTAL modifier on Attributes.f_22281_ only when
 * a ShieldItem is in either hand. The check is redone each time m_6742_ runs, which m_6584_ allows
 * on every call, and m_6386_ takes the modifier away.
 */
package com.talvevio.attributecore.effects.beneficial;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

public class GuardiansMightEffect extends MobEffect {
    private static final UUID MODIFIER_ID = UUID.fromString("a1b2c3d4-e5f6-7890-1234-56789abcdef0");

    public GuardiansMightEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        AttributeInstance inst = entity.m_21051_(Attributes.f_22281_);
        if (inst == null) return;

        ItemStack main = entity.m_21205_();
        ItemStack offhand = entity.m_21206_();
        // Either hand counts, and a shield in both hands gives no extra bonus.
        boolean hasShield = main.m_41720_() instanceof ShieldItem || offhand.m_41720_() instanceof ShieldItem;

        // 确保先移除旧值
        inst.m_22120_(MODIFIER_ID);

        // Without a shield, the removal above leaves no modifier, so the bonus disappears as soon
        // as the shield is put away.
        if (!hasShield) return;

        // Amplifier 0 gives 0.2, turning a total of 10 into 12, and amplifier 1 gives 0.4.
        double multiplier = 0.2 * (amplifier + 1);
        AttributeModifier mod = new AttributeModifier(
                MODIFIER_ID,
                "guardians_might_damage",
                multiplier,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
        inst.m_22125_(mod);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // 每刻更新（盾牌动态）
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6386_(entity, map, amplifier);
        AttributeInstance inst = entity.m_21051_(Attributes.f_22281_);
        if (inst != null) {
            inst.m_22120_(MODIFIER_ID);
        }
    }
}
