package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Debuff Transfer mechanics:
 * - When a player attacker deals damage to a target, chance to copy one active debuff from attacker to target.
 * - Transferred debuff lasts 10 seconds (200 ticks) on the target.
 * - Debuff is the first of the attacker's active effects with isBeneficial() == false.
 */
@Mod.EventBusSubscriber(modid = "attributecore")
public final class DebuffTransferHandler {

    /**
     * Fixed length that ignores the attacker's remaining time; 200 ticks at 20 ticks per second is
     * 10 seconds.
     */
    private static final int TRANSFERRED_DEBUFF_DURATION = 200; // 10 seconds

    private DebuffTransferHandler() {}

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // Only player attackers
        if (!(event.getSource().m_7639_() instanceof Player attacker)) return;
        
        LivingEntity target = event.getEntity();
        if (target == attacker) return; // Can't transfer to self
        if (attacker.m_9236_().m_5776_()) return; // Server-side only
        
        // Check if damage was actually dealt (prevents false procs)
        if (event.getAmount() <= 0.0f) return;

        RandomSource random = attacker.m_217043_();

        // Debuff Transfer Chance (0.0 = never, 1.0 = always)
        double transferChance = attacker.m_21133_(AttributeInit.DEBUFF_TRANSFER_CHANCE.get());
        // Clamp so values above 1 always pass the roll and negatives never do; for example, 1.7
        // becomes 1.0 and -0.3 becomes 0.0.
        transferChance = Math.max(0.0, Math.min(1.0, transferChance));
        
        if (transferChance <= 0.0) return; // No transfer chance
        // With a transferChance of 0.25, draws of 0.25 or higher fail.
        if (random.m_188500_() >= transferChance) return; // Failed transfer roll

        // Get the first active debuff from attacker
        MobEffectInstance debuffToTransfer = null;
        // The iteration order of the attacker's effect collection decides which debuff is picked.
        // Only the first match is copied, never several.
        for (MobEffectInstance effect : attacker.m_21220_()) {
            if (!effect.m_19544_().m_19486_()) {
                debuffToTransfer = effect; // Take first valid debuff
                break;
            }
        }

        // The roll comes before this search, so an attacker with no debuffs still uses up a random
        // draw on every hit.
        if (debuffToTransfer == null) return; // No debuffs active

        // Create a copy of the debuff with custom duration
        MobEffectInstance transferredEffect = new MobEffectInstance(
            debuffToTransfer.m_19544_(),
            TRANSFERRED_DEBUFF_DURATION,
            debuffToTransfer.m_19564_(),
            debuffToTransfer.m_19571_(),
            debuffToTransfer.m_19572_(),
            debuffToTransfer.m_19575_()
        );

        // Apply to target
        target.m_7292_(transferredEffect);
    }
}
