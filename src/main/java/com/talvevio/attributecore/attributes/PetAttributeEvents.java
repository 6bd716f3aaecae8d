/*
 * Scales the combat and movement of tracked companions by attributes on their owning player. Each
 * handler first calls getOwnerPlayer, which reads the UUID stored by OwnedCompanionTracker and
 * looks that player up on the server. onPetAttack and onPetDamaged both listen to
 * LivingDamageEvent, so a fight between two tracked pets gets both the attacker's bonus and the
 * victim's resistance. onPetTick copies the owner's TAMED_SPEED onto the pet's movement speed.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.util.OwnedCompanionTracker;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PetAttributeEvents {
    /**
     * A fixed UUID lets the tick handler find, compare and replace its own speed modifier without
     * touching other modifiers on the pet.
     */
    private static final UUID PET_SPEED_UUID = UUID.fromString("12e1e683-7f97-44d8-92ca-5ee694ccbccb");
    private static final int OWNER_REFRESH_INTERVAL = 40; // 2 seconds

    @SubscribeEvent
    public static void onPetAttack(LivingDamageEvent event) {
        // Any living attacker passes this test; attackers without a tracked owner drop out when
        // getOwnerPlayer returns null.
        if (!(event.getSource().m_7639_() instanceof LivingEntity pet)) return;

        ServerPlayer owner = getOwnerPlayer(pet);
        if (owner == null) return;

        AttributeInstance attr = owner.m_21051_(AttributeInit.TAMED_DAMAGE.get());
        if (attr == null) return;

        double bonusPercent = attr.m_22135_(); // Example: 0.2 = +20%
        // Example: a value of 0.2 gives 1.2, so 5 damage becomes 6; a value of -1.5 gives -0.5,
        // which is clamped to 0.
        double multiplier = 1 + bonusPercent;

        if (multiplier < 0.0) multiplier = 0.0; // Never go below zero

        float damage = event.getAmount();
        if (damage <= 0) return; // Skip non-positive damage
        event.setAmount((float) (damage * multiplier));
    }

    @SubscribeEvent
    public static void onPetDamaged(LivingDamageEvent event) {
        LivingEntity pet = event.getEntity();
        ServerPlayer owner = getOwnerPlayer(pet);
        if (owner == null) return;

        AttributeInstance attr = owner.m_21051_(AttributeInit.TAMED_RESISTANCE.get());
        if (attr == null) return;

        double resistance = attr.m_22135_(); // e.g. 0.25 = reduce damage by 25%
        // Clamping to [-1, 1] keeps the multiplier between 0 and 2: 0.25 turns 8 damage into 6,
        // and -1 doubles it.
        resistance = Math.max(-1.0, Math.min(1.0, resistance)); // protect damage from going negative

        float damage = event.getAmount();
        if (damage <= 0) return; // Skip non-positive damage
        // A resistance of 1 or more cancels the event instead of setting the amount to zero.
        if (resistance >= 1.0) {
            event.setCanceled(true); // 100% or over = full immunity
            return;
        }
        double multiplier = 1.0 - resistance;

        if (multiplier < 0.0) multiplier = 0.0; // Never go below zero
        event.setAmount((float) (damage * multiplier));
    }

    @SubscribeEvent
    public static void onPetTick(LivingEvent.LivingTickEvent event) {
        LivingEntity pet = event.getEntity();

        // Run every OWNER_REFRESH_INTERVAL ticks instead of every tick
        if ((pet.f_19797_ + pet.m_19879_()) % OWNER_REFRESH_INTERVAL != 0) return;

        AttributeInstance moveSpeed = pet.m_21051_(Attributes.f_22279_);
        if (moveSpeed == null) return;

        ServerPlayer owner = getOwnerPlayer(pet);
        // Losing the owner removes any speed bonus left from an earlier refresh.
        if (owner == null) {
            removePetSpeedModifier(moveSpeed);
            return;
        }

        AttributeInstance ownerSpeed = owner.m_21051_(AttributeInit.TAMED_SPEED.get());
        if (ownerSpeed == null) {
            removePetSpeedModifier(moveSpeed);
            return;
        }

        double bonus = ownerSpeed.m_22135_();
        AttributeModifier current = moveSpeed.m_22111_(PET_SPEED_UUID);

        // A zero bonus removes the modifier instead of keeping one that has no effect.
        if (bonus == 0.0) {
            removePetSpeedModifier(moveSpeed);
            return;
        }
        // The exact comparison skips work when the value is unchanged; otherwise the old modifier
        // is removed first, so only one modifier with this UUID is present.
        if (current != null && Double.compare(current.m_22218_(), bonus) == 0) return;

        if (current != null) moveSpeed.m_22120_(PET_SPEED_UUID);
        // MULTIPLY_BASE adds the bonus times the base speed, so 0.1 on a base of 0.3 adds 0.03.
        moveSpeed.m_22118_(new AttributeModifier(PET_SPEED_UUID, "pet_speed_from_owner", bonus, AttributeModifier.Operation.MULTIPLY_BASE));
    }

    private static void removePetSpeedModifier(AttributeInstance moveSpeed) {
        if (moveSpeed.m_22111_(PET_SPEED_UUID) != null) {
            moveSpeed.m_22120_(PET_SPEED_UUID);
        }
    }

    private static ServerPlayer getOwnerPlayer(LivingEntity pet) {
        // Use tracked owner UUID, NOT the pet's owner
        UUID ownerUUID = OwnedCompanionTracker.getTrackedOwnerUUID(pet);
        if (ownerUUID == null) return null;

        // Only a ServerLevel reaches the player list, so on the client this returns null.
        if (pet.m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_7654_().m_6846_().m_11259_(ownerUUID);
        }
        return null;
    }
}
