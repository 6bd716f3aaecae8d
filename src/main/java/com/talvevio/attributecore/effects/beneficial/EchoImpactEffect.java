package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.ModDamageTypes;
import com.talvevio.attributecore.init.ModEffects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EchoImpactEffect extends MobEffect {

    private static final float PROC_CHANCE = 0.35F;
    /**
     * Half the base damage is added, so the main hit becomes 1.5x: 8 becomes 12.
     */
    private static final float ECHO_MULTIPLIER = 0.5F;
    private static final float EXPLOSIVE_BASE_DAMAGE = 5.0F;
    // 20 tick = 1 second cooldown.
    private static final long IMPACT_COOLDOWN_TICKS = 20L;
    /**
     * Both collections are keyed by player UUID. Only clearPlayer removes cooldown entries.
     */
    private static final Map<UUID, Long> LAST_IMPACT_TIME = new HashMap<>();
    private static final Set<UUID> SECONDARY_DAMAGE_PLAYERS = new HashSet<>();

    public EchoImpactEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x8A2BE2);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Effect is passive and handled through onImpact.
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof Player player && player.m_21023_(ModEffects.ECHO_IMPACT.get())) {
            onImpact(player, event.getEntity(), event);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        clearPlayer(event.getEntity());
    }

    /**
     * Applies the Echo Impact bonus to a hit.
     *
     * @param player owner of Echo Impact (must match DamageSource owner)
     * @param target the directly-hit target
     * @param event original damage event, mutated in place
     */
    public static void onImpact(Player player, LivingEntity target, LivingHurtEvent event) {
        Level level = player.m_9236_();
        if (level.m_5776_()) {
            return;
        }

        UUID playerId = player.m_20148_();
        // The guard is set while the explosive damage below is applied. A hurt event raised by
        // that damage returns here instead of chaining another echo.
        if (SECONDARY_DAMAGE_PLAYERS.contains(playerId)) {
            return;
        }

        DamageSource src = event.getSource();
        // Only hits whose m_7639_ is this exact player count; projectiles owned by others are
        // ignored.
        if (src.m_7639_() != player) {
            if (AttributeCoreConfig.DEBUG_MODE.get()) {
                System.out.println("[DEBUG][EchoImpact] source owner is not player, ignoring");
            }
            return;
        }

        // canImpact tests only the cooldown. The chance roll comes next, and both failures print
        // the same debug text.
        if (!canImpact(player)) {
            if (AttributeCoreConfig.DEBUG_MODE.get()) {
                System.out.println("[DEBUG][EchoImpact] failed chance/cooldown");
            }
            return;
        }


        if (level.m_213780_().m_188501_() >= PROC_CHANCE) {
            if (AttributeCoreConfig.DEBUG_MODE.get()) {
                System.out.println("[DEBUG][EchoImpact] failed chance/cooldown");
            }
            return;
        }

        // This is checked after the roll, so a zero-damage hit uses up a roll but never starts the
        // cooldown.
        float baseDamage = event.getAmount();
        if (baseDamage <= 0.0F) {
            return;
        }

        // Main hit damage = base damage * 1.5
        float echoDamage = baseDamage * ECHO_MULTIPLIER;
        float finalMainDamage = baseDamage + echoDamage;
        event.setAmount(finalMainDamage);

        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            System.out.println("[DEBUG][EchoImpact] mainHit base=" + baseDamage
                    + " echo=" + echoDamage
                    + " final=" + finalMainDamage
                    + " target=" + target.m_7755_().getString());
        }

        // Additional explosive damage always fixed to 5.0.
        DamageSource explosiveSource = new DamageSource(
                level.m_9598_()
                        .m_175515_(Registries.f_268580_)
                        .m_246971_(ModDamageTypes.EXPLOSIVE_DAMAGE),
                player,
                player
        );

        // Prevent recursive Echo Impact triggering from explosive damage event callbacks.
        SECONDARY_DAMAGE_PLAYERS.add(playerId);
        // The finally block clears the guard even if the damage call throws. Otherwise the player
        // would stay blocked from further echoes.
        try {
            // The main hit has just given the target its invulnerability frames, which would
            // refuse this smaller hit; they are cleared so the echo lands.
            target.f_19802_ = 0;
            target.m_6469_(explosiveSource, EXPLOSIVE_BASE_DAMAGE);
        } finally {
            SECONDARY_DAMAGE_PLAYERS.remove(playerId);
        }

        // The cooldown is recorded only after a full proc, so failed rolls leave it untouched.
        recordImpact(player);

        // 粒子特效
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_175821_,
                    target.m_20185_(),
                    target.m_20186_() + 1.0,
                    target.m_20189_(),
                    15,
                    0.4,
                    0.4,
                    0.4,
                    0.05
            );
        }
    }

    public static boolean canImpact(Player player) {
        // This uses the level's game time, which goes on across a respawn. The comparison is strict:
        // after recording at 100, the next proc is allowed from 121. An unrecorded player counts
        // as 0, so nothing passes until the game time exceeds 20.
        long gameTime = player.m_9236_().m_46467_();
        return LAST_IMPACT_TIME.getOrDefault(player.m_20148_(), 0L) + IMPACT_COOLDOWN_TICKS < gameTime;
    }

    public static void recordImpact(Player player) {
        LAST_IMPACT_TIME.put(player.m_20148_(), player.m_9236_().m_46467_());
    }

    public static void clearPlayer(Player player) {
        UUID id = player.m_20148_();
        LAST_IMPACT_TIME.remove(id);
        SECONDARY_DAMAGE_PLAYERS.remove(id);
    }
}
