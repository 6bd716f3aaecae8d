/*
 * Turns a player's arrow hit into a timed arrow rain on the struck living entity while the player
 * has the ARROW_RAIN effect. onProjectileImpact starts or retargets one ArrowRainInstance per
 * player in activeRains. onServerTickEnd advances each rain and drops it when the player or target
 * fails m_6084_, its 60 ticks run out, the effect is gone, or the target is over 64 blocks away;
 * the end time then goes into rainCooldowns. Every third tick a rain damages living entities in a
 * box around the target and spawns falling RainArrowEntity arrows, and onServerTickStart zeroes
 * hurt timers in that box each tick.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.entity.RainArrowEntity;
import com.talvevio.attributecore.init.ModEffects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArrowRainShootHandler {

    /**
     * Projectiles carrying this tag are skipped in onProjectileImpact, so they can never start or
     * refresh a rain.
     */
    public static final String ARROW_RAIN_TAG = "attribute_core.rain_arrow";

    private static final int RAIN_DURATION_TICKS = 60;
    /**
     * At 0 the cooldown check only blocks when ticksSinceEnd is negative, so a new rain can start
     * right after one ends.
     */
    private static final int RAIN_COOLDOWN_TICKS = 0;
    /**
     * tick() acts at ticks 3, 6, up to 60, which gives 20 damage pulses over a full rain.
     */
    private static final int TICK_INTERVAL = 3;
    /**
     * Caps the amplifier, so damagePerTick is at most 1 + 255 = 256.
     */
    private static final int MAX_LEVEL = 255;
    private static final int ARROWS_PER_TICK = 6;
    private static final double RAIN_HEIGHT = 8.0;

    /**
     * One rain per player UUID, so a player never has two rains running at once.
     */
    private static final Map<UUID, ArrowRainInstance> activeRains = new HashMap<>();
    private static final Map<UUID, Long> rainCooldowns = new HashMap<>();

    @SubscribeEvent
    public static void onServerTickStart(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;

        for (ArrowRainInstance rain : activeRains.values()) {
            if (rain.target.m_6084_()) {
                // Clear hurt cooldowns so each rain hit lands
                rain.target.f_20916_ = 0;
                rain.target.f_20917_ = 0;
                rain.target.f_19802_ = 0;

                // This is the same box that tick() uses: 1.5 blocks each way horizontally, from 1
                // below to 3 above the target's m_20186_.
                AABB areaBox = new AABB(
                    rain.target.m_20185_() - 1.5,
                    rain.target.m_20186_() - 1,
                    rain.target.m_20189_() - 1.5,
                    rain.target.m_20185_() + 1.5,
                    rain.target.m_20186_() + 3.0,
                    rain.target.m_20189_() + 1.5
                );

                // The rain's player is excluded here, so only their hurt timers stay as they are.
                List<LivingEntity> entities = rain.level.m_6443_(LivingEntity.class, areaBox,
                    entity -> entity.m_6084_() && entity != rain.player);

                for (LivingEntity victim : entities) {
                    victim.f_20916_ = 0;
                    victim.f_20917_ = 0;
                    victim.f_19802_ = 0;
                }
            }
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        Projectile projectile = event.getProjectile();
        if (!(projectile.m_9236_() instanceof ServerLevel serverLevel)) return;

        if (!(projectile.m_19749_() instanceof ServerPlayer player)) return;

        // Fan arrows and tagged rain arrows are ignored, so neither can start or retarget a rain.
        if (projectile.m_19880_().contains(ArrowFanImpactHandler.ARROW_FAN_TAG)) {
            return;
        }
        if (projectile.m_19880_().contains(ARROW_RAIN_TAG)) {
            return;
        }

        MobEffectInstance effect = player.m_21124_(ModEffects.ARROW_RAIN.get());
        if (effect == null) return;

        HitResult hitResult = event.getRayTraceResult();
        // Only a direct hit on a living entity other than the shooter continues; block hits and
        // misses return here.
        if (hitResult.m_6662_() != HitResult.Type.ENTITY) {
            return;
        }

        EntityHitResult entityHit = (EntityHitResult) hitResult;
        Entity hitEntity = entityHit.m_82443_();
        if (!(hitEntity instanceof LivingEntity target)) {
            return;
        }
        if (!target.m_6084_()) return;
        if (target == player) return;

        UUID playerId = player.m_20148_();
        long currentTime = serverLevel.m_46467_();

        // Example: amplifier 0 gives 1.0 damage per pulse and amplifier 4 gives 5.0.
        int amplifier = Math.min(effect.m_19564_(), MAX_LEVEL);
        float damagePerTick = 1.0f + amplifier;

        // A running rain follows the newest target instead of starting a second one
        ArrowRainInstance existingRain = activeRains.get(playerId);
        if (existingRain != null) {
            // refresh resets ticks to 0, so each new hit during a rain grants another full 60
            // ticks at the new damage.
            existingRain.refresh(target, damagePerTick, currentTime);
            return;
        }

        // The cooldown is measured from the end time recorded when the player's previous rain was
        // removed.
        Long lastRainEnd = rainCooldowns.get(playerId);
        if (lastRainEnd != null) {
            long ticksSinceEnd = currentTime - lastRainEnd;
            if (ticksSinceEnd < RAIN_COOLDOWN_TICKS) {
                return;
            }
        }

        startRain(player, target, damagePerTick, currentTime);
    }

    @SubscribeEvent
    public static void onServerTickEnd(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // An explicit iterator lets finished rains be removed inside the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, ArrowRainInstance>> it = activeRains.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<UUID, ArrowRainInstance> entry = it.next();
            UUID playerId = entry.getKey();
            ArrowRainInstance rain = entry.getValue();

            boolean shouldRemove = false;

            // The checks run in order and the first one that holds ends the rain; a rain that
            // passes all of them is ticked instead.
            if (!rain.player.m_6084_()) {
                shouldRemove = true;
            } else if (!rain.target.m_6084_()) {
                shouldRemove = true;
            } else if (rain.ticks >= rain.duration) {
                shouldRemove = true;
            } else if (!rain.player.m_21023_(ModEffects.ARROW_RAIN.get())) {
                shouldRemove = true;
            } else if (rain.target.m_20270_(rain.player) > 64.0) {
                shouldRemove = true;
            }

            if (shouldRemove) {
                // The end time is start plus ticks run. For example, a rain started or refreshed
                // at game time 1000 that ran 60 ticks records 1060.
                rainCooldowns.put(playerId, rain.startGameTime + rain.ticks);
                it.remove();
            } else {
                rain.tick();
            }
        }
    }

    private static void startRain(ServerPlayer player, LivingEntity target, float damagePerTick, long currentTime) {
        ArrowRainInstance instance = new ArrowRainInstance(player, target, RAIN_DURATION_TICKS, damagePerTick, currentTime);
        activeRains.put(player.m_20148_(), instance);
    }

    /**
     * Holds one player's rain. player, level and duration are fixed, while target, damage, start
     * time and tick count change in refresh.
     */
    static class ArrowRainInstance {
        final ServerPlayer player;
        LivingEntity target;
        final ServerLevel level;
        final int duration;
        float damagePerTick;
        long startGameTime;
        int ticks = 0;

        ArrowRainInstance(ServerPlayer player, LivingEntity target, int duration, float damagePerTick, long startTime) {
            this.player = player;
            this.target = target;
            // The level comes from the player when the rain is created and is used for every later
            // query and spawn.
            this.level = player.m_284548_();
            this.duration = duration;
            this.damagePerTick = damagePerTick;
            this.startGameTime = startTime;
        }

        void refresh(LivingEntity newTarget, float newDamagePerTick, long newStartTime) {
            this.target = newTarget;
            this.damagePerTick = newDamagePerTick;
            this.startGameTime = newStartTime;
            this.ticks = 0;
        }

        void tick() {
            ticks++;
            // The counter rises every tick, but damage and arrows only happen when it is a
            // multiple of TICK_INTERVAL.
            if (ticks % TICK_INTERVAL != 0) return;

            AABB areaBox = new AABB(
                target.m_20185_() - 1.5,
                target.m_20186_() - 1.0,
                target.m_20189_() - 1.5,
                target.m_20185_() + 1.5,
                target.m_20186_() + 3.0,
                target.m_20189_() + 1.5
            );

            List<LivingEntity> entities = level.m_6443_(LivingEntity.class, areaBox,
                entity -> entity.m_6084_() && entity != player);

            for (LivingEntity victim : entities) {
                applyDotDamage(victim, damagePerTick, player);
            }

            spawnRainArrows();
        }

        /**
         * Saves the victim's position and motion, deals damage from a source built from the player
         * through m_269333_, then restores both and sets f_19864_ to false.
         */
        private void applyDotDamage(LivingEntity victim, float damage, ServerPlayer player) {
            double prevX = victim.m_20185_();
            double prevY = victim.m_20186_();
            double prevZ = victim.m_20189_();
            Vec3 prevMotion = victim.m_20184_();

            DamageSource damageSource = player.m_9236_().m_269111_().m_269333_(player);
            victim.m_6469_(damageSource, damage);

            // Undo the knockback so the victim stays inside the rain
            victim.m_6034_(prevX, prevY, prevZ);
            victim.m_20256_(prevMotion);
            victim.f_19864_ = false;
        }

        private void spawnRainArrows() {
            // Example: each arrow starts within 1.5 blocks of the target in x and z and 8 to 10
            // blocks above its m_20182_ height.
            Vec3 targetPos = target.m_20182_();
            double centerX = targetPos.f_82479_;
            double centerZ = targetPos.f_82481_;
            double baseY = targetPos.f_82480_ + RAIN_HEIGHT;

            for (int i = 0; i < ARROWS_PER_TICK; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 3.0;

                double x = centerX + offsetX;
                double z = centerZ + offsetZ;
                double y = baseY + level.f_46441_.m_188500_() * 2.0;

                RainArrowEntity rainArrow = new RainArrowEntity(level, x, y, z);

                // Mostly straight down with a slight random drift
                double motionX = (level.f_46441_.m_188500_() - 0.5) * 0.02;
                // Downward speed ranges from -1.2 to -1.5, and sideways drift stays within ±0.01
                // on each axis.
                double motionY = -1.2 - level.f_46441_.m_188500_() * 0.3;
                double motionZ = (level.f_46441_.m_188500_() - 0.5) * 0.02;

                rainArrow.m_20334_(motionX, motionY, motionZ);

                // Six arrows per pulse gives 120 arrows over a full 60-tick rain.
                level.m_7967_(rainArrow);
            }
        }
    }
}
