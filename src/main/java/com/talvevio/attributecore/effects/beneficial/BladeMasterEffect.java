/*
 * Keeps one BladeMasterServerData per server player in a static map, keyed by UUID. While the
 * effect ticks on the server, holding a SwordItem creates the entry or rebuilds it when the sword
 * cap changes, and holding anything else removes it. Hurt events caused by a player who has the
 * effect forward the target and amount to that entry's triggerAttack. A thread-local flag lets
 * blade damage skip this path. Logout and the effect's removal hook both go through removeData,
 * which also calls remove() on the dropped entry.
 */
package com.talvevio.attributecore.effects.beneficial;

import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.util.serverdata.BladeMasterServerData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// 剑刃精通：持剑时生成剑（上限按等级），无剑时回收；玩家攻击时触发一次追加攻击
@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BladeMasterEffect extends MobEffect {
    /**
     * An entry exists only while the player has ticked with a sword in hand. Entries leave through
     * removeData, or through the rebuild in m_6742_, and both call remove() on the old instance.
     */
    private static final Map<UUID, BladeMasterServerData> SERVER_DATA = new HashMap<>();
    /**
     * The flag defaults to false on each thread. Whoever sets it true around blade damage must set
     * it back, or every later hurt event on that thread would skip onLivingHurt's trigger.
     */
    private static final ThreadLocal<Boolean> IS_BLADE_DAMAGE = ThreadLocal.withInitial(() -> false);

    public BladeMasterEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFFF);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true; // 每 tick 执行
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        Level level = entity.m_9236_();
        if (level.f_46443_) return; // 仅在服务端执行逻辑

        if (entity instanceof ServerPlayer player) {
            ItemStack mainHand = player.m_21205_();
            if (!(mainHand.m_41720_() instanceof SwordItem)) {
                removeData(player);
                return;
            }

            UUID playerId = player.m_20148_();
            BladeMasterServerData data = SERVER_DATA.get(playerId);
            if (data == null) {
                // A fresh entry is built from the current amplifier, so the cap check below only
                // runs from the second tick onward.
                SERVER_DATA.put(playerId, new BladeMasterServerData(player, amplifier));
            } else {
                // 等级变化时（3 + amplifier 把，最多 8 把）重建数据以同步上限
                int desiredMax = Math.min(3 + amplifier, 8);
                int currentMax = data.getMaxSwords();
                if (currentMax != desiredMax) {
                    // The old instance is removed before its map slot is overwritten, so it is not
                    // left behind without a reference.
                    data.remove();
                    SERVER_DATA.put(playerId, new BladeMasterServerData(player, amplifier));
                }
            }
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        super.m_6386_(entity, map, amplifier);
        if (entity instanceof ServerPlayer player) {
            removeData(player);
        }
    }

    // A player's hit, but not the blade's own follow-up damage, sends one blade after it.
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!isBladeDamage() && event.getSource().m_7639_() instanceof ServerPlayer player
                && player.m_21023_(ModEffects.BLADE_MASTER.get())) {
            // The hurt amount at this point of the event is passed on as the player's damage for
            // the follow-up.
            onPlayerAttack(player, event.getEntity(), event.getAmount());
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            removeData(player);
        }
    }

    // 玩家攻击时触发追加攻击
    public static void onPlayerAttack(ServerPlayer player, LivingEntity target, float playerDamage) {
        // Without an entry (no sword held on the last tick, or the effect has not ticked yet) the
        // attack triggers nothing.
        BladeMasterServerData data = SERVER_DATA.get(player.m_20148_());
        if (data != null) {
            data.triggerAttack(target, playerDamage);
        }
    }

    // 移除玩家数据
    public static void removeData(ServerPlayer player) {
        // Because the entry is taken out of the map first, a second call finds nothing and does
        // nothing.
        BladeMasterServerData data = SERVER_DATA.remove(player.m_20148_());
        if (data != null) {
            data.remove();
        }
    }

    public static boolean isBladeDamage() {
        return IS_BLADE_DAMAGE.get();
    }

    public static void setBladeDamage(boolean value) {
        IS_BLADE_DAMAGE.set(value);
    }
}
