/*
 * Keeps the movement speed of any living entity with an owning player in step with that owner's
 * TAMED_SPEED attribute. On a throttled share of tick events, the handler finds the owner through
 * OwnedCompanionTracker and reads the owner's attribute value. It stores that value on the mob as
 * one MULTIPLY_BASE modifier under TAMED_SPEED_UUID. removeTamedSpeedModifier drops the modifier
 * when there is no owner, no attribute or a zero value.
 */
package com.talvevio.attributecore.attributes.utility;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.util.OwnedCompanionTracker;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public class TamedSpeedHandler {
    /**
     * The fixed UUID lets later refreshes find, compare and replace the same modifier instead of
     * stacking new ones.
     */
    private static final UUID TAMED_SPEED_UUID = UUID.fromString("12e1e683-7f97-44d8-92ca-5ee694ccbccb");

    private static final int OWNER_REFRESH_INTERVAL = 40;

    @SubscribeEvent
    public static void onTamedTick(LivingEvent.LivingTickEvent evt) {
        LivingEntity mob = evt.getEntity();
        // Adding the entity id spreads entities across different events; only events where the sum
        // is a multiple of OWNER_REFRESH_INTERVAL go on.
        if ((mob.f_19797_ + mob.m_19879_()) % OWNER_REFRESH_INTERVAL != 0) {
            return;
        }

        AttributeInstance mobSpeed = mob.m_21051_(Attributes.f_22279_);
        if (mobSpeed == null) {
            return;
        }

        ServerPlayer owner = OwnedCompanionTracker.getOwnerPlayer(mob);
        // Removing here strips the bonus from a mob that no longer has an owning player.
        if (owner == null) {
            removeTamedSpeedModifier(mobSpeed);
            return;
        }

        AttributeInstance ownerTamedSpeed = owner.m_21051_(AttributeInit.TAMED_SPEED.get());
        if (ownerTamedSpeed == null) {
            removeTamedSpeedModifier(mobSpeed);
            return;
        }

        double ownerMultiplier = ownerTamedSpeed.m_22135_();
        AttributeModifier existing = mobSpeed.m_22111_(TAMED_SPEED_UUID);

        // A zero value means no bonus, so the modifier is removed rather than kept at zero;
        // negative values still go on to be applied.
        if (ownerMultiplier == 0.0d) {
            removeTamedSpeedModifier(mobSpeed);
            return;
        }

        // An unchanged amount returns early, so the attribute is not rebuilt on every refresh.
        if (existing != null && Double.compare(existing.m_22218_(), ownerMultiplier) == 0) {
            return;
        }

        // The old modifier goes first because the attribute instance rejects a second modifier
        // under the same UUID.
        if (existing != null) {
            mobSpeed.m_22120_(TAMED_SPEED_UUID);
        }

        // MULTIPLY_BASE adds the base times the amount: a base of 0.3 and an owner value of 0.5
        // add 0.15, giving 0.45.
        mobSpeed.m_22118_(new AttributeModifier(
                TAMED_SPEED_UUID, 
                "tamed_speed_from_owner",
                ownerMultiplier,
                AttributeModifier.Operation.MULTIPLY_BASE
        ));
    }

    private static void removeTamedSpeedModifier(AttributeInstance mobSpeed) {
        if (mobSpeed.m_22111_(TAMED_SPEED_UUID) != null) {
            mobSpeed.m_22120_(TAMED_SPEED_UUID);
        }
    }
}
