package com.talvevio.attributecore.effects.beneficial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

/**
 * SHADOW_MARK (BENEFICIAL): Every 5 seconds marks a random monster within 7 blocks of the player.
 */
public class ShadowMarkEffect extends MobEffect {

    // Track which player has which marked target
    private static final Map<UUID, UUID> ACTIVE_MARKS = new HashMap<>();

    public ShadowMarkEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4B0082); // Indigo/purple color
    }

    /**
     * A new pick replaces the previous mark, so each player holds at most one marked target.
     */
    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // The client ticks effects too; only the server picks marks.
        if (entity instanceof Player player && !entity.m_9236_().f_46443_) {
            // Find a random hostile mob within 7 blocks
            List<Monster> nearbyMonsters = findNearbyEnemies(player);

            if (!nearbyMonsters.isEmpty()) {
                // The index is drawn from the level's random source. With 3 candidates it is 0, 1
                // or 2.
                Monster target = nearbyMonsters.get(entity.m_9236_().m_213780_().m_188503_(nearbyMonsters.size()));
                ACTIVE_MARKS.put(player.m_20148_(), target.m_20148_());
            } else {
                // An empty scan clears the mark, so isMarked returns false until a monster is
                // found again.
                ACTIVE_MARKS.remove(player.m_20148_());
            }
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only when the duration is a multiple of 100. The pick above therefore runs on those
        // values alone.
        return duration % 100 == 0; // Check every 5 seconds
    }

    private List<Monster> findNearbyEnemies(Player player) {
        AABB area = player.m_20191_().m_82400_(7.0);
        // Every Monster inside the area counts; the predicate filters nothing.
        return player.m_9236_().m_6443_(Monster.class, area, e -> true);
    }

    /**
     * Check whether the given target is the player's currently marked target
     */
    public static boolean isMarked(Player player, LivingEntity target) {
        // No entry for the player means false, never a match.
        UUID markedId = ACTIVE_MARKS.get(player.m_20148_());
        return markedId != null && markedId.equals(target.m_20148_());
    }

    public static UUID getMarkedTargetId(Player player) {
        return ACTIVE_MARKS.get(player.m_20148_());
    }

    /**
     * Marks otherwise stay in the map after the effect ends, until a later empty scan removes
     * them.
     */
    public static void clearMarks(Player player) {
        ACTIVE_MARKS.remove(player.m_20148_());
    }
}
