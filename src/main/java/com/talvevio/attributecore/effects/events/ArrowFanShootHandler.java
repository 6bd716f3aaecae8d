/*
 * When a server player with the ARROW_FAN effect and a bow or crossbow in either hand fires an
 * arrow, three extra arrows spawn 1.5 blocks ahead in a fan around the player's yaw.
 * onProjectileSpawn filters joining entities and enforces a per-player cooldown kept in
 * LAST_SHOOT_TIME. spawnArrowFan then reads enchantment levels from the held bow, and
 * createFanArrow builds each arrow. The original arrow is left unchanged. Fan arrows carry
 * ARROW_FAN_TAG, which stops them from starting another fan here and makes ArrowFanImpactHandler
 * remove them on impact.
 */
package com.talvevio.attributecore.effects.events;

import com.talvevio.attributecore.init.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArrowFanShootHandler {

    /**
     * Minimum game-time gap between fans for one player, so an arrow joining 0 to 7 ticks after
     * the last fan adds none.
     */
    private static final int COOLDOWN_TICKS = 8;
    /**
     * Shared by all players and keyed by UUID, this map holds the game time of each player's last
     * fan.
     */
    private static final Map<UUID, Long> LAST_SHOOT_TIME = new HashMap<>();

    private static final int PROJECTILE_COUNT = 3;
    private static final float VELOCITY = 1.5f;
    private static final float INACCURACY = 0.5f;
    private static final float SPREAD_ANGLE = 10.0f;

    @SubscribeEvent
    public static void onProjectileSpawn(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        if (!(event.getEntity() instanceof Projectile projectile)) return;
        // An arrow read back with its chunk was shot long ago; only a new shot starts a fan.
        if (event.loadedFromDisk()) return;

        Entity shooter = projectile.m_19749_();
        if (!(shooter instanceof ServerPlayer player)) return;

        // Skip our own fan arrows so they don't trigger another fan
        if (projectile.m_19880_().contains(ArrowFanImpactHandler.ARROW_FAN_TAG)) {
            return;
        }

        if (!(projectile instanceof AbstractArrow)) {
            return;
        }

        // Only the effect's presence gates the fan; its amplifier sets the damage multiplier
        // further down.
        MobEffectInstance effect = player.m_21124_(ModEffects.ARROW_FAN.get());
        if (effect == null) {
            return;
        }

        if (!isHoldingBowWeapon(player)) {
            return;
        }

        long currentTime = serverLevel.m_46467_();
        Long lastTime = LAST_SHOOT_TIME.get(player.m_20148_());
        // Example: with a fan at tick 100, an arrow at tick 105 gives 5 < 8 and is skipped, while
        // one at tick 108 gives 8 and fires.
        if (lastTime != null && (currentTime - lastTime) < COOLDOWN_TICKS) {
            return;
        }
        // The timestamp changes only when a fan actually fires, so skipped shots do not extend the
        // cooldown.
        LAST_SHOOT_TIME.put(player.m_20148_(), currentTime);

        // Negative amplifiers are clamped to 0 before the multiplier is computed.
        int level = Math.max(effect.m_19564_(), 0);

        spawnArrowFan(player, level, projectile);
    }

    private static boolean isHoldingBowWeapon(ServerPlayer player) {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        return isBowItem(mainHand.m_41720_()) || isBowItem(offHand.m_41720_());
    }

    private static boolean isBowItem(Item item) {
        return item instanceof BowItem ||
               item instanceof CrossbowItem;
    }

    // Scales with amplifier, capped at level 20
    private static float getDamageMultiplier(int level) {
        // Level 0 gives 0.7, level 2 gives 1.0, and level 20 or above gives 0.7 + 3.0 = 3.7.
        return 0.7f + (0.15f * Math.min(level, 20));
    }

    private static void spawnArrowFan(ServerPlayer player, int level, Projectile originalProjectile) {
        ServerLevel serverLevel = player.m_284548_();

        ItemStack bowStack = getActiveBowStack(player);

        Enchantment power = Enchantments.f_44988_;
        Enchantment punch = Enchantments.f_44989_;
        Enchantment flame = Enchantments.f_44990_;

        // When getActiveBowStack finds no bow, the m_41619_ check makes Power and Punch 0 and
        // flame false without querying enchantments.
        int powerLevel = bowStack.m_41619_() ? 0 : EnchantmentHelper.m_44843_(power, bowStack);
        int punchLevel = bowStack.m_41619_() ? 0 : EnchantmentHelper.m_44843_(punch, bowStack);
        boolean hasFlame = !bowStack.m_41619_() && EnchantmentHelper.m_44843_(flame, bowStack) > 0;

        float damageMultiplier = getDamageMultiplier(level);

        // Spawn in front of the player so the arrows don't hit the shooter
        Vec3 look = player.m_20154_().m_82541_();
        double spawnDistance = 1.5;
        double px = player.m_20185_() + look.f_82479_ * spawnDistance;
        // The spawn point starts 0.1 below m_20188_ and moves with the look vector's vertical
        // part, so looking down lowers it.
        double py = player.m_20188_() - 0.1 + look.f_82480_ * spawnDistance;
        double pz = player.m_20189_() + look.f_82481_ * spawnDistance;

        float centerYaw = player.m_146908_();
        float pitch = player.m_146909_();

        for (int i = 0; i < PROJECTILE_COUNT; i++) {
            // For i = 0, 1, 2 the offsets are -5, 0 and +5 degrees, a 10-degree fan centred on the
            // player's yaw.
            float angleOffset = -5.0f + 5.0f * i;
            float actualYaw = centerYaw + angleOffset;

            Arrow arrow = createFanArrow(serverLevel, player, px, py, pz, actualYaw, pitch,
                VELOCITY, INACCURACY, damageMultiplier, powerLevel, punchLevel, hasFlame);

            // The tag is added before m_7967_, so when this arrow's own EntityJoinLevelEvent
            // fires, onProjectileSpawn sees the tag and returns.
            arrow.m_20049_(ArrowFanImpactHandler.ARROW_FAN_TAG);
            serverLevel.m_7967_(arrow);
        }

        // One sound plays at the player's feet for the whole fan, not one per arrow.
        serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                           SoundEvents.f_11687_, SoundSource.PLAYERS, 0.5f, 1.0f);
    }

    private static Arrow createFanArrow(ServerLevel level, ServerPlayer owner,
                                        double px, double py, double pz,
                                        float yaw, float pitch,
                                        float velocity, float inaccuracy,
                                        float damageMultiplier, int powerLevel,
                                        int punchLevel, boolean hasFlame) {
        Arrow arrow = new Arrow(level, px, py, pz);
        arrow.m_5602_(owner);
        arrow.m_6034_(px, py, pz);

        // The position goes to the constructor and to m_6034_. m_37251_ then takes the owner,
        // pitch, offset yaw, velocity 1.5 and inaccuracy 0.5.
        arrow.m_37251_(owner, pitch, yaw, 0.0f, velocity, inaccuracy);

        // Example: multiplier 1.0 with powerLevel 3 gives 2.0 + 0.5 + 1.5 = 4.0, while without
        // Power the damage stays 2.0.
        double baseDamage = 2.0 * damageMultiplier;

        if (powerLevel > 0) {
            baseDamage += 0.5 + (0.5 * powerLevel);
        }

        arrow.m_36781_(baseDamage);
        arrow.m_36762_(false);
        arrow.m_36735_(punchLevel);
        // Fan arrows can never be picked up, so the fan adds no ammunition.
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

        if (hasFlame) {
            // m_20254_(100) is applied only when the bow has flame.
            arrow.m_20254_(100);
        }

        return arrow;
    }

    /**
     * The main hand wins when both hands hold a bow or crossbow. When neither does,
     * ItemStack.f_41583_ is returned, which spawnArrowFan tests with m_41619_.
     */
    private static ItemStack getActiveBowStack(ServerPlayer player) {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();

        if (isBowItem(mainHand.m_41720_())) {
            return mainHand;
        }
        if (isBowItem(offHand.m_41720_())) {
            return offHand;
        }
        return ItemStack.f_41583_;
    }
}
