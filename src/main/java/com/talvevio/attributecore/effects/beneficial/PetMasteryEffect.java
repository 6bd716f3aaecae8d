package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.util.OwnedCompanionTracker;

import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * PET_MASTERY (BENEFICIAL):
 * While active, each owned companion within 12 blocks boosts the owner's melee damage percent.
 *
 * Counting cap max_pets = 3
 *
 * Implementation:
 * - A player tick handler counts nearby owned companions periodically.
 * - Applies/removes a single ADDITION modifier on AttributeInit.MELEE_DAMAGE_PERCENT.
 */
@Mod.EventBusSubscriber
public class PetMasteryEffect extends MobEffect {

    public static final UUID PET_MASTERY_UUID = UUID.fromString("f0771170-9d8a-4bdb-b9bd-81b6d8ded7e5");

    private static final double PET_RADIUS = 12.0;
    private static final int MAX_PETS = 3;

    // Update every 40 ticks (server-side)
    private static final int UPDATE_INTERVAL = 40;

    private static final double BASE_PERCENT_PER_PET = 0.06; // 6% base

    // Track last applied bonus so we temporarily remove and reapply only when needed.
    private static final WeakHashMap<ServerPlayer, Double> LAST_APPLIED_BONUS = new WeakHashMap<>();

    public PetMasteryEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xD7C1F6);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false; // Handled by tick logic
    }

    /**
     * Only END-phase ticks of ServerPlayer instances get past the first checks.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().f_46443_) return;

        // The rest runs only when this sum is divisible by UPDATE_INTERVAL. Changes in pet count,
        // and removal after the effect ends, can lag by up to that interval.
        if (((player.f_19797_ + player.m_19879_()) % UPDATE_INTERVAL) != 0) return;

        AttributeInstance attr = player.m_21051_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
        if (attr == null) return;

        MobEffectInstance effectInstance = player.m_21124_(ModEffects.PET_MASTERY.get());
        // With the effect gone, the modifier and the cached bonus are both dropped, so a later
        // re-application starts from a clean state.
        if (effectInstance == null) {
            // No effect: ensure modifier removed.
            removeModifierIfPresent(player, attr);
            return;
        }

        int amplifier = effectInstance.m_19564_();

        // Count nearby owned companions (cap 3).
        int petCount = OwnedCompanionTracker.countNearbyOwnedCompanions(player, PET_RADIUS, MAX_PETS);

        // Scale with amplifier (0 => x1, 1 => x2, ...)
        double percentPerPet = BASE_PERCENT_PER_PET * (amplifier + 1);

        // Example: amplifier 1 with 3 pets gives 3 * (0.06 * 2) = 0.36.
        double bonusPercent = petCount * percentPerPet;

        // Only change modifier if changed
        double lastBonus = LAST_APPLIED_BONUS.getOrDefault(player, Double.NaN);
        // The NaN default never compares equal to a computed bonus, so the first pass after a
        // cache clear always rewrites the modifier.
        if (Double.compare(lastBonus, bonusPercent) == 0) return;

        // Remove existing if present (so count changes take effect immediately).
        if (attr.m_22111_(PET_MASTERY_UUID) != null) {
            attr.m_22120_(PET_MASTERY_UUID);
        }

        // A zero bonus leaves neither a modifier nor a cache entry. Later zero results therefore
        // repeat the cheap removal check.
        if (bonusPercent > 0) {
            attr.m_22118_(new AttributeModifier(
                    PET_MASTERY_UUID,
                    "pet_mastery_bonus_damage",
                    bonusPercent,
                    AttributeModifier.Operation.ADDITION
            ));
            // The weak map drops the entry once the player object is no longer referenced
            // elsewhere.
            LAST_APPLIED_BONUS.put(player, bonusPercent);
        } else {
            LAST_APPLIED_BONUS.remove(player);
        }
    }

    private static void removeModifierIfPresent(ServerPlayer player, AttributeInstance attr) {
        if (attr.m_22111_(PET_MASTERY_UUID) != null) {
            attr.m_22120_(PET_MASTERY_UUID);
        }
        LAST_APPLIED_BONUS.remove(player);
    }
}
