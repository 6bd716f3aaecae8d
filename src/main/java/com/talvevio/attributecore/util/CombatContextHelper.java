package com.talvevio.attributecore.util;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;

public final class CombatContextHelper {

    private CombatContextHelper() {}

    /**
     * The level and the player an area action is centred on.
     */
    public static class CombatContext {
        final ServerLevel level;
        final Player player;

        public CombatContext(ServerLevel level, Player player) {
            this.level = level;
            this.player = player;
        }
    }

    /**
     * Runs the action on every living ally within radius of the player, the player excluded.
     * Allies are other players and tamed animals that have an owner.
     */
    public static void forEachAllyInRadius(CombatContext context, double radius, Consumer<LivingEntity> action) {
        Player player = context.player;
        context.level.m_6443_(LivingEntity.class, player.m_20191_().m_82400_(radius),
                e -> e != player && e.m_6084_() && isAlly(e) && e.m_20280_(player) <= radius * radius)
                .forEach(action);
    }

    private static boolean isAlly(LivingEntity entity) {
        if (entity instanceof Player) return true;
        return entity instanceof TamableAnimal tamable && tamable.m_21824_() && tamable.m_269323_() != null;
    }
}
