/*
 * Stores blood-rage stacks in the entity's persistent data under STACKS_TAG and turns them into a
 * MULTIPLY_TOTAL attack-speed modifier. syncAttackSpeed reads the stored count, so callers change
 * stacks through setCurrentStacks first and then call it. The stack cap depends on the current
 * amplifier, and a count above the cap is written back reduced. clearBloodRageData removes the tag
 * and the modifier and sends zeros to a player's client. The removal hook calls it only when the
 * effect is truly gone.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.network.ModNetwork;
import com.talvevio.attributecore.network.packets.BloodRageStacksS2CPacket;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class BloodRageEffect extends MobEffect {
    // 层数保存在实体持久化数据中的键
    public static final String STACKS_TAG = "blood_rage_stacks";

    // 每层提升 3.2%
    private static final double PER_STACK_ATTACK_SPEED = 0.032D;

    // 攻击速度修饰符的 UUID
    private static final UUID MODIFIER_ID = UUID.fromString("e8f49a2a-0b1b-4a0c-bc5c-b7d76b111111");

    public BloodRageEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xAA0000);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /**
     * 按当前层数重新应用攻击速度修饰符；层数超过上限时截断。
     */
    public static void syncAttackSpeed(LivingEntity entity) {
        // The old modifier is removed before the effect check, so an entity without the effect
        // also ends up with no bonus.
        MobEffectInstance inst = entity.m_21124_(ModEffects.BLOOD_RAGE.get());
        AttributeInstance attr = entity.m_21051_(Attributes.f_22283_);
        if (attr == null) return;
        // 先移除旧修饰符，避免重复叠加
        attr.m_22127_(MODIFIER_ID);
        if (inst == null) return;

        int amplifier = inst.m_19564_(); // I 为 0
        // For example, at amplifier 2 the cap is 8 stacks, worth 8 × 0.032 = 0.256, or a 25.6%
        // attack-speed multiplier. A stored 10 would be cut to 8 and saved.
        int maxStacks = 6 + amplifier; // I=6, II=7, III=8 ...
        int stacks = getCurrentStacks(entity);
        if (stacks > maxStacks) {
            stacks = maxStacks;
            setCurrentStacks(entity, stacks);
        }
        // Zero stacks, or a negative count, leaves the entity with no modifier at all.
        if (stacks <= 0) return;

        // 攻速乘算加成，随层数递增
        double value = stacks * PER_STACK_ATTACK_SPEED; // 最大 maxStacks * PER_STACK_ATTACK_SPEED
        attr.m_22125_(new AttributeModifier(MODIFIER_ID, "blood_rage_attack_speed", value, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    public static int getCurrentStacks(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        // A missing tag reads as 0, which matches how setCurrentStacks stores zero.
        return data.m_128441_(STACKS_TAG) ? data.m_128451_(STACKS_TAG) : 0;
    }

    public static void setCurrentStacks(LivingEntity entity, int stacks) {
        CompoundTag data = entity.getPersistentData();
        // Negative input is raised to 0, and 0 removes the tag instead of storing it, so "no tag"
        // is the only form zero takes.
        int clamped = Math.max(0, stacks);
        if (clamped <= 0) {
            data.m_128473_(STACKS_TAG);
            return;
        }
        // 仅在值变化时写入
        if (!data.m_128441_(STACKS_TAG) || data.m_128451_(STACKS_TAG) != clamped) {
            data.m_128405_(STACKS_TAG, clamped);
        }
    }

    /**
     * 清理狂暴相关数据（NBT/攻击速度修饰符/客户端HUD），用于效果结束/移除时的收尾。
     */
    public static void clearBloodRageData(LivingEntity entity) {
        entity.getPersistentData().m_128473_(STACKS_TAG);
        AttributeInstance attr = entity.m_21051_(Attributes.f_22283_);
        if (attr != null) {
            attr.m_22127_(MODIFIER_ID);
        }
        // The client receives 0 stacks and expire time 0, which only reaches server players
        // because of the check in syncClientData.
        syncClientData(entity, 0, 0L);
    }

    public static void syncClientData(LivingEntity entity, int stacks, long expireGameTime) {
        if (!(entity instanceof ServerPlayer player)) return;
        // Entities that are not server players get no packet, so calling this for mobs is a no-op.
        ModNetwork.sendToPlayer(new BloodRageStacksS2CPacket(stacks, expireGameTime), player);
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        // Clears stacks, modifier and HUD when the effect goes. Minecraft also calls this when the
        // effect is updated, and then the effect is still there.
        super.m_6386_(entity, map, amplifier);
        if (!entity.m_21023_(ModEffects.BLOOD_RAGE.get())) {
            clearBloodRageData(entity);
        }
    }
}
