package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.util.BuildersFlightUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

/**
 * Grants flight only inside an active beacon area and revokes only flight that this effect
 * granted.
 */
public class BuildersFlightEffect extends MobEffect {
    // 用玩家的持久数据标记由本效果赋予的飞行能力，这样在移除飞行时只移除我们赋予的飞行能力，
    // 而不影响其他来源赋予的飞行。The mark is saved with the player, so it survives a relog or a
    // server restart, while mayfly itself is saved too.
    private static final String GAVE_FLIGHT = "attributecore_builders_flight_gave_flight";

    public BuildersFlightEffect() {
        // 效果颜色为浅蓝色
        super(MobEffectCategory.BENEFICIAL, 0x7FD9FF);
    }

    // 确保效果每 tick 都会触发，以便我们能持续检查状态。
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity livingEntity, int amplifier) {
        // 逻辑只针对服务器端玩家执行
        if (!(livingEntity instanceof ServerPlayer player)) {
            return;
        }

        // 创造或旁观模式下不发放或更改飞行
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }

        // 从工具类中获取当前状态：是否在激活的信标区域内
        boolean inBeaconRange = BuildersFlightUtil.isInActiveBeaconAreaCached(player);

        if (inBeaconRange) {
            // 玩家在信标范围内
            if (!player.m_150110_().f_35936_) {
                // 如果玩家当前无法飞行，我们就赋予他飞行能力，并做上“标记”
                player.m_150110_().f_35936_ = true;
                // Only players who could not already fly are marked, so flight from other sources
                // is never recorded as granted here.
                player.getPersistentData().m_128379_(GAVE_FLIGHT, true);
                player.m_6885_(); // 通知客户端能力变化
            }
        } else {
            // 离开信标范围时移除飞行
            removeFlight(player);
        }
    }

    // 当效果从玩家身上移除时，调用此方法
    @Override
    public void m_6386_(LivingEntity livingEntity, AttributeMap attributeMap, int amplifier) {
        super.m_6386_(livingEntity, attributeMap, amplifier);
        if (livingEntity instanceof ServerPlayer player) {
            // Creative and spectator players keep their flight state and cache untouched when the
            // effect is removed.
            if (player.m_7500_() || player.m_5833_()) {
                return;
            }
            // 效果结束时，移除本效果赋予的飞行能力
            removeFlight(player);

            // 清理缓存中的数据
            BuildersFlightUtil.clearCache(player);
        }
    }

    /**
     * Called every tick outside beacon range. The mark is removed in every case, even when no
     * flight was revoked.
     */
    private static void removeFlight(ServerPlayer player) {
        // 检查我们是否给予过这个玩家飞行能力
        boolean weGaveFlight = player.getPersistentData().m_128471_(GAVE_FLIGHT);

        // Revokes only if this effect granted flight and the ability is still on.
        if (weGaveFlight && player.m_150110_().f_35936_) {
            boolean wasFlying = player.m_150110_().f_35935_; // 记录一下移除前的实际飞行状态
            player.m_150110_().f_35936_ = false;

            // 如果玩家正在飞行，让其停止飞行
            if (wasFlying) {
                // Mid-air players also have their flying state switched off along with the
                // ability.
                player.m_150110_().f_35935_ = false;
            }
            player.m_6885_(); // 通知客户端状态变化
        }

        // 清理 GAVE_FLIGHT 标记
        player.getPersistentData().m_128473_(GAVE_FLIGHT);
    }
}
