package com.talvevio.attributecore.attributes.events;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.util.AttributeCoreXpUtils;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ToolXpGainEvent {

    /** Marks an orb whose value was already raised. */
    private static final String BOOSTED_TAG = "attributecore_experience_boosted";

    @SubscribeEvent
    public static void onXpPickup(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        ExperienceOrb orb = event.getOrb();
        if (player == null || orb == null) return;

        AttributeInstance xpGainAttr = player.m_21051_(AttributeInit.EXPERIENCE_BONUS.get());
        if (xpGainAttr == null) return;

        double bonus = xpGainAttr.m_22135_();
        // A zero or negative bonus returns early, so the attribute never lowers the XP from an
        // orb.
        if (bonus <= 0) return;

        // A merged orb is picked up once per orb it holds, so it is boosted at its first pickup only.
        if (orb.getPersistentData().m_128471_(BOOSTED_TAG)) return;

        int originalXp = orb.m_20801_();
        // An orb with no positive value is left as is.
        if (originalXp <= 0) return;

        int finalXp = AttributeCoreXpUtils.applyPlayerXpGain(originalXp, bonus);
        // The result is written onto the orb itself; no event value is changed.
        orb.f_20770_ = finalXp;
        orb.getPersistentData().m_128379_(BOOSTED_TAG, true);
    }
}
