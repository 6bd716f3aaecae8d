/*
 * Fires a sword-slash entity forward when a server player holding a SwordItem attacks while having
 * the blade-slash effect. A per-player cooldown derived from attack speed limits how often it
 * fires. Attack events and the public triggerBladeSlash overload both read the effect level as
 * amplifier + 1 and feed the private overload, which checks the sword and cooldown, records the
 * time and calls spawnBladeSlash. LAST_SWING is the only shared state; it is keyed by player UUID
 * and cleared on logout.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.entity.BladeSlashEntity;
import com.talvevio.attributecore.init.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 拔刀术：持剑攻击时按攻速冷却朝前方发射剑气，伤害随等级提升。
 */
@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BladeSlashEffect extends MobEffect {
    /**
     * Holds the game time of each player's last slash that actually fired; blocked attempts do not
     * update it.
     */
    private static final Map<UUID, Long> LAST_SWING = new HashMap<>();

    public BladeSlashEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_21205_().m_41720_() instanceof SwordItem)) return;
        MobEffectInstance effectInstance = player.m_21124_(ModEffects.BLADE_SLASH.get());
        if (effectInstance == null) return;

        triggerBladeSlash(player, effectInstance.m_19564_() + 1);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        LAST_SWING.remove(event.getEntity().m_20148_());
    }

    /**
     * Entry point for other code; it reads the effect level itself and does nothing if the player
     * lacks the effect.
     */
    public static void triggerBladeSlash(ServerPlayer player) {
        MobEffectInstance effectInstance = player.m_21124_(ModEffects.BLADE_SLASH.get());
        if (effectInstance == null) return;

        triggerBladeSlash(player, effectInstance.m_19564_() + 1);
    }

    private static void triggerBladeSlash(ServerPlayer player, int effectLevel) {
        // Checked again here because the public overload does not check the held item.
        if (!(player.m_21205_().m_41720_() instanceof SwordItem)) return;

        double attackSpeed = player.m_21133_(Attributes.f_22283_);
        // Zero or negative attack speed returns early, before the division below.
        if (attackSpeed <= 0.0) return;

        long now = player.m_9236_().m_46467_();
        UUID id = player.m_20148_();
        // For example, attack speed 1.6 gives 20 / 1.6 = 12.5, truncated to 12 ticks; speed 4
        // gives 5; speed 10 gives 2, raised to the floor of 4.
        int cooldownTicks = (int) Math.max(4.0, 20.0 / attackSpeed);

        Long last = LAST_SWING.get(id);
        // A player with no entry always fires. Because the comparison is strict, a swing exactly
        // cooldownTicks later fires as well.
        if (last != null && now - last < cooldownTicks) {
            return;
        }
        LAST_SWING.put(id, now);

        spawnBladeSlash(player, effectLevel);
    }

    private static void spawnBladeSlash(ServerPlayer player, int effectLevel) {
        // The pattern binding supplies the SwordItem needed for the damage lookup.
        if (!(player.m_21205_().m_41720_() instanceof SwordItem sword)) {
            return;
        }
        float damageMultiplier = 1.0F + (effectLevel - 1) * 0.37F; // 1/1.37/1.74/2.11
        float weaponDamage = sword.m_43299_() + 1.0F;
        // For example, if m_43299_ returns 6 at effect level 3, the damage is (6 + 1) × 1.74 =
        // 12.18.
        float totalDamage = weaponDamage * damageMultiplier;

        Vec3 look = player.m_20154_().m_82541_();
        // Only the vertical part is limited, to between -0.3 and 0.3, before m_82541_ is applied
        // again; a look of (0.6, 0.8, 0) becomes (0.6, 0.3, 0) at this step.
        Vec3 direction = new Vec3(look.f_82479_, Math.max(-0.3, Math.min(0.3, look.f_82480_)), look.f_82481_).m_82541_();

        BladeSlashEntity slash = new BladeSlashEntity(player.m_9236_(), player, direction, totalDamage);
        player.m_9236_().m_7967_(slash);
    }
}
