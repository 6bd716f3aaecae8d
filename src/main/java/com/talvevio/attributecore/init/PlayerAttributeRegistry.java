/*
 * Attaches AttributeInit's custom attributes to entity types when Forge fires
 * EntityAttributeModificationEvent on the mod bus. The single handler first adds the 15
 * GLOBAL_ATTRIBUTES entries to every entity type the event lists, then adds the 44
 * PLAYER_ATTRIBUTES entries to playerType alone. Both passes go through addIfMissing, which leaves
 * untouched any attribute a type already has. Together the two lists hold all 59 AttributeInit
 * fields, each exactly once.
 */
package com.talvevio.attributecore.init;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Declarative registry for attaching custom attributes to living entity defaults.
 */
@Mod.EventBusSubscriber(modid = "attributecore", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class PlayerAttributeRegistry {

    /**
     * List.of makes this list immutable and throws on a null element when the class initialises.
     */
    private static final List<RegistryObject<Attribute>> GLOBAL_ATTRIBUTES = List.of(
            AttributeInit.ARMOR_SCORE,
            AttributeInit.PIERCE,
            AttributeInit.CRITICAL_STRIKE_RESISTANCE,
            AttributeInit.CRITICAL_STRIKE_DAMAGE_REDUCTION,
            AttributeInit.EVASION,
            AttributeInit.EXPLOSIVE_RESISTANCE,
            AttributeInit.WITHER_RESISTANCE,
            AttributeInit.PHYSICAL_DAMAGE_REDUCTION,
            AttributeInit.RANGED_DAMAGE_REDUCTION,
            AttributeInit.MAGIC_DAMAGE_REDUCTION,
            AttributeInit.MELEE_DAMAGE_REDUCTION,
            AttributeInit.TAMED_RESISTANCE,
            AttributeInit.DAMAGE_REDUCTION,
            AttributeInit.CURSE_RESISTANCE,
            AttributeInit.THORNS_RESISTANCE
    );

    /**
     * Holds every AttributeInit field that is not in GLOBAL_ATTRIBUTES; the two lists share no
     * entry, so a new attribute belongs in exactly one of them.
     */
    private static final List<RegistryObject<Attribute>> PLAYER_ATTRIBUTES = List.of(
            AttributeInit.AGGRO_FORCE,
            AttributeInit.LIFE_STEAL,
            AttributeInit.LIFE_ON_HIT,
            AttributeInit.HEAL_ON_KILL,
            AttributeInit.DRAW_SPEED,
            AttributeInit.ACCURACY,
            AttributeInit.EXPLOSIVE_DAMAGE,
            AttributeInit.EXPLOSIVE_PERCENT,
            AttributeInit.WITHER_DAMAGE,
            AttributeInit.WITHER_PERCENT,
            AttributeInit.PHYSICAL_DAMAGE_PERCENT,
            AttributeInit.MELEE_DAMAGE_PERCENT,
            AttributeInit.RANGED_DAMAGE_PERCENT,
            AttributeInit.MAGIC_DAMAGE_PERCENT,
            AttributeInit.TAMED_DAMAGE,
            AttributeInit.CRITICAL_STRIKE_CHANCE,
            AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE,
            AttributeInit.ADDITIONAL_ARROWS_CHANCE,
            AttributeInit.ADDITIONAL_ARROWS,
            AttributeInit.MAX_HEALTH_PERCENT,
            AttributeInit.INCOMING_HEALING,
            AttributeInit.SHIELD,
            AttributeInit.THORNS,
            AttributeInit.REFLECT_DAMAGE,
            AttributeInit.STEALTH,
            AttributeInit.MAGIC_FIND,
            AttributeInit.EXTRA_JUMPS,
            AttributeInit.SPEED_MINING,
            AttributeInit.EXPERIENCE_BONUS,
            AttributeInit.BUFF_ABSORPTION_CHANCE,
            AttributeInit.DEBUFF_TRANSFER_CHANCE,
            AttributeInit.TAMED_SPEED,
            AttributeInit.BUFF_DURATION,
            AttributeInit.DEBUFF_DURATION,
            AttributeInit.EATING_SPEED,
            AttributeInit.CONSUMABLE_USE_SPEED,
            AttributeInit.LUCKY_HIT,
            AttributeInit.ARROW_DAMAGE,
            AttributeInit.GOLDEN_GUARD,
            AttributeInit.AOE_HEALING,
            AttributeInit.MAX_HP_DAMAGE,
            AttributeInit.DAMAGE_PER_POSITIVE_EFFECT,
            AttributeInit.DAMAGE_VS_DEBUFFED_TARGET,
            AttributeInit.POISON_DAMAGE
    );

    private PlayerAttributeRegistry() {
    }

    /**
     * Forge fires this event after the attribute registry is filled, so every get() below
     * resolves. Because the two lists are disjoint, running the global pass before the player pass
     * does not change the result.
     */
    @SubscribeEvent
    public static void onEntityAttributeModification(final EntityAttributeModificationEvent event) {
        registerGlobalAttributes(event);
        registerPlayerAttributes(event);
    }

    private static void registerGlobalAttributes(final EntityAttributeModificationEvent event) {
        // For each listed type, all 15 global attributes are checked; for example, 10 listed types
        // lead to 150 addIfMissing calls.
        for (EntityType<? extends LivingEntity> entityType : event.getTypes()) {
            for (RegistryObject<Attribute> attribute : GLOBAL_ATTRIBUTES) {
                addIfMissing(event, entityType, attribute);
            }
        }
    }

    private static void registerPlayerAttributes(final EntityAttributeModificationEvent event) {
        // playerType comes from EntityType.f_20532_. The contains check returns early when the
        // event does not list it, so has and add are never called for an unlisted type.
        EntityType<? extends LivingEntity> playerType = EntityType.f_20532_;
        if (!event.getTypes().contains(playerType)) {
            return;
        }

        for (RegistryObject<Attribute> attribute : PLAYER_ATTRIBUTES) {
            addIfMissing(event, playerType, attribute);
        }
    }

    private static void addIfMissing(final EntityAttributeModificationEvent event,
                                     final EntityType<? extends LivingEntity> entityType,
                                     final RegistryObject<Attribute> attribute) {
        Attribute attributeValue = attribute.get();
        // An attribute the type already carries, whether from vanilla defaults or another source,
        // keeps its existing setup.
        if (event.has(entityType, attributeValue)) {
            return;
        }
        // Without an explicit value, add gives the type the attribute's own default value.
        event.add(entityType, attributeValue);
    }
}
