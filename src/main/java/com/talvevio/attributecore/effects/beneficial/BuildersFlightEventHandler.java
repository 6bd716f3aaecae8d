/*
 * Two static Forge event handlers, registered through @Mod.EventBusSubscriber, act only for a
 * ServerPlayer that has BUILDERS_FLIGHT and passes BuildersFlightUtil.isInActiveBeaconAreaCached.
 * Both run the same gates in the same order, with the effect check before the cached area check,
 * and they keep no state of their own. The attack handler cancels the event outright, while the
 * break-speed handler only writes the event's new speed.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.util.BuildersFlightUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Builder's Flight 活跃光信标范围内事件处理器。
 *
 * <p>触发条件：
 * <ul>
 *   <li>玩家拥有 Builder's Flight 效果</li>
 *   <li>玩家处于活跃光信标的有效范围内</li>
 * </ul>
 *
 * <p>生效效果：
 * <ul>
 *   <li>取消该玩家对其他实体发起的攻击</li>
 *   <li>飞行时将挖掘速度设为事件的原始速度</li>
 * </ul>
 */
@Mod.EventBusSubscriber
public class BuildersFlightEventHandler {

    // ─────────────────────────────────────────────────
    //  事件订阅
    // ─────────────────────────────────────────────────

    /**
     * 拥有 Builder's Flight 且位于光信标范围内的玩家，
     * 其对其他实体发起的攻击会被取消。
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        Entity causingEntity = event.getSource().m_7639_();
        // The attacker is the entity returned by the source's m_7639_; null or any entity that is
        // not a ServerPlayer returns early, so attacks by mobs are never cancelled here.
        if (!(causingEntity instanceof ServerPlayer player)) {
            return;
        }
        if (!player.m_21023_(ModEffects.BUILDERS_FLIGHT.get())) {
            return;
        }
        if (!BuildersFlightUtil.isInActiveBeaconAreaCached(player)) {
            return;
        }
        // 排除自伤
        if (event.getEntity() == player) {
            return;
        }
        event.setCanceled(true);
    }

    /**
     * 拥有 Builder's Flight 且位于光信标范围内的玩家在飞行时，
     * 将挖掘速度设为事件的原始速度。
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!player.m_21023_(ModEffects.BUILDERS_FLIGHT.get())) {
            return;
        }
        if (!BuildersFlightUtil.isInActiveBeaconAreaCached(player)) {
            return;
        }
        // 仅在飞行状态下生效
        if (!player.m_150110_().f_35935_) {
            return;
        }
        // Writing the original speed back discards any change that earlier handlers made to the
        // new speed; an original of zero or less leaves the new speed untouched.
        float original = event.getOriginalSpeed();
        if (original > 0) {
            event.setNewSpeed(original);
        }
    }
}
