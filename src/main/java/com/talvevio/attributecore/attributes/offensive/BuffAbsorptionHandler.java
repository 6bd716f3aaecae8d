/*
 * When a player damages another living entity on the server, may copy one beneficial effect from
 * the target onto the attacker. After a roll against the attacker's chance attribute, the first
 * beneficial effect in the target's active list that the attacker lacks is rebuilt with a fixed
 * 100-tick duration. The rebuilt effect keeps the original's amplifier and flags and is added to
 * the attacker.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class BuffAbsorptionHandler {

    private static final int ABSORBED_BUFF_DURATION = 100; // 5 secondi

    private BuffAbsorptionHandler() {}

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getSource().m_7639_() instanceof Player attacker)) return;

        LivingEntity target = event.getEntity();
        if (target == attacker) return;
        if (attacker.m_9236_().m_5776_()) return;
        if (event.getAmount() <= 0.0F) return;

        RandomSource rng = attacker.m_217043_();

        double chance = attacker.m_21133_(AttributeInit.BUFF_ABSORPTION_CHANCE.get());
        // Chance here is a probability from 0 to 1, clamped, as for extra arrows.
        chance = Math.max(0.0D, Math.min(1.0D, chance));
        // A chance of 0.3 succeeds when the roll in [0,1) falls below 0.3; values outside 0..1 are
        // clamped first.
        if (chance <= 0.0D || rng.m_188500_() >= chance) return;

        // Trova il buff utile
        MobEffectInstance found = null;
        // Effects the attacker already has are skipped, so repeated hits do not refresh or stack
        // an absorbed effect.
        for (MobEffectInstance instance : target.m_21220_()) {
            if (instance.m_19544_().m_19486_()) {
                if (!attacker.m_21023_(instance.m_19544_())) {
                    found = instance;
                    break;
                }
            }
        }

        if (found == null) return;

        // Ricrea un nuovo MobEffectInstance da zero
        // Questo garantisce che sia sempre "valido" e applicabile.
        MobEffectInstance copy = new MobEffectInstance(
                found.m_19544_(),
                ABSORBED_BUFF_DURATION,
                found.m_19564_(),
                found.m_19571_(),
                found.m_19572_(),
                found.m_19575_()
        );

        attacker.m_7292_(copy);
    }
}
