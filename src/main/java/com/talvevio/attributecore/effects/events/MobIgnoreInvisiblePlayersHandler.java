/*
 * While a non-fake Player has TRUE_INVISIBILITY, every fifth living tick makes nearby mobs drop it
 * as a target. Any Mob within 24 blocks whose m_5448_ is this player has m_6710_ and m_6703_ set
 * to null and the f_26372_ memory erased.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class MobIgnoreInvisiblePlayersHandler {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Must be Player and not FakePlayer
        if (!(event.getEntity() instanceof Player player) || player instanceof FakePlayer) return;

        // Only players with True Invisibility
        if (!player.m_21023_(ModEffects.TRUE_INVISIBILITY.get())) return;

        // Run every 5 ticks to minimize overhead
        if (player.f_19797_ % 5 != 0) return;

        // f_19797_ % 5 passes on ticks 0, 5, 10 and so on, so a mob can keep the player targeted
        // for up to four ticks before being reset.
        Level world = player.m_9236_();
        double radius = 24.0D; // only handle nearby mobs
        // The predicate admits only Mob instances, so the cast below cannot fail.
        List<LivingEntity> entities = world.m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(radius),
                e -> e instanceof Mob
        );

        for (LivingEntity entity : entities) {
            Mob mob = (Mob) entity;
            if (mob.m_5448_() == player) {
                mob.m_6710_(null);
                mob.m_6703_(null);
                mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            }
        }
    }
}
