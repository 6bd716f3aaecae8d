/*
 * Two handlers for players with SHADOW_MARK, which only read the mark that ShadowMarkEffect
 * stores. onLivingHurt scales damage such a player deals to a Monster that ShadowMarkEffect
 * reports as their marked target. onPlayerTick, on the server every 10 of the player's ticks,
 * finds the marked target by UUID in the player's level and spawns particles above it while it is
 * alive.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.effects.beneficial.ShadowMarkEffect;
import com.talvevio.attributecore.init.ModEffects;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Shadow Mark:
 * - +% dmg proti oznacenemu mobovi (kazdy damage instance)
 * - particle trail nad oznacenym cilem
 */
@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShadowMarkEvents {

    // Damage bonus proti oznacenemu mobovi:
    // Lvl=0 (1): +50%, Lvl=1 (2): +75%, Lvl=2 (3): +100%
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Only Monster instances get the bonus, even if some other entity is marked.
        if (!(target instanceof Monster)) return;

        // The damage source's attributed entity must be a Player holding SHADOW_MARK.
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        if (!player.m_21023_(ModEffects.SHADOW_MARK.get())) return;

        // Bonus plati jen pro oznaceny cil.
        if (!ShadowMarkEffect.isMarked(player, target)) return;

        int amp = player.m_21124_(ModEffects.SHADOW_MARK.get()).m_19564_();
        // Amplifier 0 gives +50% and amplifier 2 gives +100%. Example: 10 damage at amplifier 1
        // becomes 10 × 1.75 = 17.5.
        float extraPercent = 0.5f + (0.25f * amp);

        float before = event.getAmount();
        float after = before * (1.0f + extraPercent);
        event.setAmount(after);
    }

    // Particle trail: kazdych 10 ticku (0.5s)
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        if (!player.m_21023_(ModEffects.SHADOW_MARK.get())) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // Perf: skip nearly all ticks; only run on intervals for END phase.
        if (event.phase != TickEvent.Phase.END) return;
        // The player's own tick counter is used instead of game time, so different players fire on
        // different ticks.
        if ((player.f_19797_ % 10) != 0) return;

        // Marked target: server authoritative.
        UUID targetUuid = ShadowMarkEffect.getMarkedTargetId(player);
        if (targetUuid == null) return;

        LivingEntity target = null;
        // The lookup searches only the player's current level, so a target in another dimension is
        // not found and no particles appear.
        var targetEnt = level.m_142646_().m_142694_(targetUuid);
        if (targetEnt instanceof LivingEntity le) target = le;
        if (target == null || !target.m_6084_()) return;

        // Particle trail nad targetem
        level.m_8767_(
                ParticleTypes.f_123745_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() + 0.5,
                target.m_20189_(),
                6,
                0.1, 0.1, 0.1,
                0.01
        );
    }
}
