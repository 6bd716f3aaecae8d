package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * True Invisibility:
 * - mobove nemohou zamerit entitu s timto efektem.
 *
 * Implementace: zrusime LivingChangeTargetEvent pro mobs, pokud newTarget ma TRUE_INVISIBILITY.
 */
@Mod.EventBusSubscriber
public class TrueInvisibilityTargetBlocker {

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // Only Mob instances are blocked.
        if (!(event.getEntity() instanceof Mob mob)) return;

        LivingEntity newTarget = event.getNewTarget();
        if (newTarget == null) return;
        // Any mob targeting a holder of the effect is blocked, whatever the reason it chose that
        // target.
        if (!newTarget.m_21023_(ModEffects.TRUE_INVISIBILITY.get())) return;

        // Zrusit update targetu.
        event.setCanceled(true);

        // Aktivne vymaz aktualni cil i pamet ATTACK_TARGET.
        mob.m_6710_(null);
        // Canceling only stops the switch to the new target. Without these calls, a mob could keep
        // its current target and its attack-target memory.
        mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
    }
}
