package com.talvevio.attributecore.events;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.util.AttributeCoreXpUtils;

import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Each handler overwrites the event's XP with calculateXP of a base value and the matching config
 * multiplier, read at every event.
 */
public class AttributeCoreXpEvents {

    // Apply Mining XP multiplier to the XP dropped by the broken block
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Starts from the current drop, so changes made by earlier listeners are scaled too.
        int baseXp = event.getExpToDrop();
        event.setExpToDrop(AttributeCoreXpUtils.calculateXP(baseXp, AttributeCoreConfig.MINING_XP_MULTIPLIER.get()));
    }

    // Apply Mob XP multiplier to the mob's original XP drop
    @SubscribeEvent
    public static void onMobDeath(LivingExperienceDropEvent event) {
        // Starts from the original amount, so changes earlier listeners made to the dropped amount
        // are replaced, not compounded.
        int baseXp = event.getOriginalExperience();
        event.setDroppedExperience(AttributeCoreXpUtils.calculateXP(baseXp, AttributeCoreConfig.MOB_XP_MULTIPLIER.get()));
    }

    // Apply Grindstone XP multiplier to the XP granted by the grindstone
    @SubscribeEvent
    public static void onUseGrindstone(GrindstoneEvent event) {
        int baseXp = event.getXp();
        event.setXp(AttributeCoreXpUtils.calculateXP(baseXp, AttributeCoreConfig.GRINDSTONE_XP_MULTIPLIER.get()));
    }
}
