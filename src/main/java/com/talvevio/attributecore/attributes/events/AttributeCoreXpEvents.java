/*
 * Rescales the experience from broken blocks, mob deaths and grindstone use by passing each
 * event's XP through AttributeCoreXpUtils.calculateXP with that source's multiplier from
 * AttributeCoreConfig and writing the result back. The three handlers share no state.
 */
package com.talvevio.attributecore.attributes.events;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.util.AttributeCoreXpUtils;

import net.minecraftforge.event.GrindstoneEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class AttributeCoreXpEvents {

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        int xp = event.getExpToDrop();
        event.setExpToDrop(AttributeCoreXpUtils.calculateXP(
                xp,
                AttributeCoreConfig.MINING_XP_MULTIPLIER.get()
        ));
    }

    @SubscribeEvent
    public static void onMobDeath(LivingExperienceDropEvent event) {
        // Starts from the original experience rather than the current drop, so any change an
        // earlier listener made to the dropped amount is replaced.
        int xp = event.getOriginalExperience();
        event.setDroppedExperience(AttributeCoreXpUtils.calculateXP(
                xp,
                AttributeCoreConfig.MOB_XP_MULTIPLIER.get()
        ));
    }

    @SubscribeEvent
    public static void onUseGrindstone(GrindstoneEvent event) {
        int xp = event.getXp();
        event.setXp(AttributeCoreXpUtils.calculateXP(
                xp,
                AttributeCoreConfig.GRINDSTONE_XP_MULTIPLIER.get()
        ));
    }
}
