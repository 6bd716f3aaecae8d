package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.util.AttributeCoreXpUtils;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class ExperienceBonusHandler {

    /** Marks an orb whose value was already raised. */
    private static final String BOOSTED_TAG = "attributecore_experience_boosted";

    /**
     * Changes the orb itself, so any listener that runs later also sees the boosted value. Orbs
     * without a positive value are skipped.
     */
    @SubscribeEvent
    public static void onXpPickup(PlayerXpEvent.PickupXp event) {
        Player player = event.getEntity();
        ExperienceOrb orb = event.getOrb();

        if (player == null || orb == null) return;

        AttributeInstance experienceBonusAttribute = player.m_21051_(AttributeInit.EXPERIENCE_BONUS.get());
        if (experienceBonusAttribute == null) return;

        double bonus = experienceBonusAttribute.m_22135_();
        if (bonus <= 0.0) return;

        // A merged orb is picked up once per orb it holds, so it is boosted at its first pickup only.
        if (orb.getPersistentData().m_128471_(BOOSTED_TAG)) return;

        int originalExperience = orb.m_20801_();
        if (originalExperience <= 0) return;

        // Whatever applyPlayerXpGain returns is written to the orb unchecked.
        int finalExperience = AttributeCoreXpUtils.applyPlayerXpGain(originalExperience, bonus);

        // Substitui diretamente o valor do orbe antes da coleta.
        orb.f_20770_ = finalExperience;
        orb.getPersistentData().m_128379_(BOOSTED_TAG, true);
    }
}
