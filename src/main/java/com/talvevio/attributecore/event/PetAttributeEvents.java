/*
 * Scales tamed animals' combat and movement by attributes on their owning player: a pet's outgoing
 * damage is multiplied up, its incoming damage multiplied down, and each tick its movement speed
 * gets an additive bonus. Every handler acts only when the owner is a Player who carries the
 * matching attribute.
 */
package com.talvevio.attributecore.event;

import com.talvevio.attributecore.init.AttributeInit;

import java.util.UUID;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PetAttributeEvents {

    /**
     * A fixed UUID lets each tick remove the previous speed modifier before adding a new one.
     */
    private static final UUID PET_SPEED_UUID = UUID.fromString("12e1e683-7f97-44d8-92ca-5ee694ccbccb");

    @SubscribeEvent
    public static void onPetAttack(LivingDamageEvent event) {
        if (event.getSource().m_7639_() instanceof TamableAnimal pet) {
            if (pet.m_269323_() instanceof Player owner) {
                AttributeInstance attr = owner.m_21051_(AttributeInit.TAMED_DAMAGE.get());
                if (attr != null) {
                    double bonusPercent = attr.m_22135_(); // e.g., 0.25 for 25%
                    // The bonus multiplies: 8 damage with a bonus of 0.25 becomes 8 * 1.25 = 10.
                    event.setAmount((float) (event.getAmount() * (1.0 + bonusPercent)));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPetHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof TamableAnimal pet) {
            if (pet.m_269323_() instanceof Player owner) {
                AttributeInstance attr = owner.m_21051_(AttributeInit.TAMED_RESISTANCE.get());
                if (attr != null) {
                    double resistance = attr.m_22135_();
                    // The cut is proportional: 10 damage with resistance 0.3 becomes 7, and
                    // resistance 1.0 cancels the hit.
                    event.setAmount((float) (event.getAmount() * (1.0 - resistance)));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPetTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof TamableAnimal pet) {
            if (pet.m_269323_() instanceof Player owner) {
                AttributeInstance moveSpeed = pet.m_21051_(Attributes.f_22279_);
                AttributeInstance ownerSpeed = owner.m_21051_(AttributeInit.TAMED_SPEED.get());

                if (moveSpeed != null && ownerSpeed != null) {
                    // Removing first keeps a single copy, since adding a modifier whose UUID is
                    // already present is rejected. It also leaves the pet at base speed whenever
                    // the owner's bonus is zero or less.
                    moveSpeed.m_22120_(PET_SPEED_UUID);

                    double bonus = ownerSpeed.m_22135_();
                    if (bonus > 0) {
                        // ADDITION adds to the pet's base speed: base 0.3 plus bonus 0.1 gives
                        // 0.4.
                        AttributeModifier bonusMod = new AttributeModifier(
                                PET_SPEED_UUID,
                                "pet_speed_from_owner",
                                bonus,
                                AttributeModifier.Operation.ADDITION
                        );
                        moveSpeed.m_22118_(bonusMod);
                    }
                }
            }
        }
    }
}
