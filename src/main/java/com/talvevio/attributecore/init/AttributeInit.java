/*
 * Declares the mod's custom attributes in one Forge DeferredRegister under the attributecore
 * namespace. Each public field pairs a registry path with a supplier that builds a TypedAttribute
 * from a translation key, three numbers and an OperationType. Forge runs these suppliers during
 * attribute registration, so no TypedAttribute exists when the class loads, and a RegistryObject's
 * get() only succeeds after that. PlayerAttributeRegistry reads all 59 of these fields and
 * attaches each one to entity types, so a new field must also be added to one of its two lists
 * before that class attaches it. None of the fields resolve unless ATTRIBUTES is registered on the
 * mod event bus.
 */
package com.talvevio.attributecore.init;

import com.talvevio.attributecore.api.TypedAttribute;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Central registry hub for every custom attribute exposed by the mod.
 */
public class AttributeInit {

    /** Deferred registry backing all custom attributes. */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "attributecore");

    /**
     * Registered as attributecore:magic_find. In every entry the translation key is
     * attribute.name.attributecore. followed by the same path, so renaming one string means
     * renaming the other. Forge's DeferredRegister rejects a path that is registered twice. In
     * every entry the first number lies between the second and the third; here 0.0 sits within 0.0
     * and 1_000_000.0.
     */
    public static final RegistryObject<Attribute> MAGIC_FIND = ATTRIBUTES.register("magic_find",
            () -> new TypedAttribute("attribute.name.attributecore.magic_find", 0.0, 0.0, 1_000_000.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * This is one of five entries built with MULTIPLY_BASE; the others are EXPLOSIVE_PERCENT,
     * EXPLOSIVE_RESISTANCE, WITHER_PERCENT and WITHER_RESISTANCE. Every other entry passes
     * ADDITION, including the *_DAMAGE_PERCENT entries further down.
     */
    public static final RegistryObject<Attribute> MAX_HEALTH_PERCENT = ATTRIBUTES.register("max_health_percent",
            () -> new TypedAttribute("attribute.name.attributecore.max_health_percent", 0.0, 0.0, 50.0,
                    TypedAttribute.OperationType.MULTIPLY_BASE));
    /**
     * PlayerAttributeRegistry attaches some attributes to every living entity type: those whose
     * names end in RESISTANCE or REDUCTION, plus ARMOR_SCORE, PIERCE and EVASION. Every other
     * attribute, this one included, is attached only to playerType.
     */
    public static final RegistryObject<Attribute> AGGRO_FORCE = ATTRIBUTES.register("aggro_force",
            () -> new TypedAttribute("attribute.name.attributecore.aggro_force", 0.0, 0.0, 1_000.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * LIFE_STEAL and LIFE_ON_HIT receive identical numbers (0.0, -1.0, 1.0) and the same
     * operation; only the path and the key tell them apart.
     */
    public static final RegistryObject<Attribute> LIFE_STEAL = ATTRIBUTES.register("life_steal",
            () -> new TypedAttribute("attribute.name.attributecore.life_steal", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> LIFE_ON_HIT = ATTRIBUTES.register("life_on_hit",
            () -> new TypedAttribute("attribute.name.attributecore.life_on_hit", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * This is the only entry whose second number is -0.9; every other negative second number in
     * this class is -1.0, -32.0 or -1_000.0.
     */
    public static final RegistryObject<Attribute> DRAW_SPEED = ATTRIBUTES.register("draw_speed",
            () -> new TypedAttribute("attribute.name.attributecore.draw_speed", 0.0, -0.9, 50.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * The third number, 1_000_000.0, is shared with MAGIC_FIND, ARMOR_SCORE and PIERCE, and is the
     * largest number passed anywhere in this class.
     */
    public static final RegistryObject<Attribute> HEAL_ON_KILL = ATTRIBUTES.register("heal_on_kill",
            () -> new TypedAttribute("attribute.name.attributecore.heal_on_kill", 0.0, 0.0, 1_000_000.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> EXTRA_JUMPS = ATTRIBUTES.register("extra_jumps",
            () -> new TypedAttribute("attribute.name.attributecore.extra_jumps", 0.0, 0.0, 100.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * The second and third numbers, -32.0 and 32.0, are symmetric around the first number, 0.0.
     */
    public static final RegistryObject<Attribute> STEALTH = ATTRIBUTES.register("stealth",
            () -> new TypedAttribute("attribute.name.attributecore.stealth", 0.0, -32.0, 32.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * THORNS is attached only to playerType. THORNS_RESISTANCE below is attached to every living
     * type and has a third number of 0.8.
     */
    public static final RegistryObject<Attribute> THORNS = ATTRIBUTES.register("thorns",
            () -> new TypedAttribute("attribute.name.attributecore.thorns", 0.0, -1_000.0, 1_000.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * Six entries use 0.8 as the third number: this one, DAMAGE_REDUCTION, and the melee,
     * physical, ranged and magic damage reductions.
     */
    public static final RegistryObject<Attribute> THORNS_RESISTANCE = ATTRIBUTES.register("thorns_resistance",
            () -> new TypedAttribute("attribute.name.attributecore.thorns_resistance", 0.0, 0.0, 0.8,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> ARMOR_SCORE = ATTRIBUTES.register("armor_score",
            () -> new TypedAttribute("attribute.name.attributecore.armor_score", 0.0, 0.0, 1_000_000.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> PIERCE = ATTRIBUTES.register("pierce",
            () -> new TypedAttribute("attribute.name.attributecore.pierce", 0.0, 0.0, 1_000_000.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * LUCKY_HIT passes 0.0, 0.0, 1.0, the same numbers as BUFF_ABSORPTION_CHANCE,
     * DEBUFF_TRANSFER_CHANCE, ADDITIONAL_ARROWS_CHANCE and TAMED_RESISTANCE.
     */
    public static final RegistryObject<Attribute> LUCKY_HIT = ATTRIBUTES.register("lucky_hit",
            () -> new TypedAttribute("attribute.name.attributecore.lucky_hit", 0.0, 0.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * The explosive trio and the wither trio below are built the same way. The damage entry passes
     * 0.0, 0.0, 1_024.0 with ADDITION. The percent entry passes 0.0, 0.0, 10.0 with MULTIPLY_BASE.
     * The resistance entry passes 0.0, -1.0, 1.0 with MULTIPLY_BASE.
     */
    public static final RegistryObject<Attribute> EXPLOSIVE_DAMAGE = ATTRIBUTES.register("explosive_damage",
            () -> new TypedAttribute("attribute.name.attributecore.explosive_damage", 0.0, 0.0, 1_024.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> EXPLOSIVE_PERCENT = ATTRIBUTES.register("explosive_percent",
            () -> new TypedAttribute("attribute.name.attributecore.explosive_percent", 0.0, 0.0, 10.0,
                    TypedAttribute.OperationType.MULTIPLY_BASE));
    /**
     * Of the explosive trio, only this resistance is attached to every living type; the damage and
     * percent entries are attached only to playerType. The wither trio is split the same way.
     */
    public static final RegistryObject<Attribute> EXPLOSIVE_RESISTANCE = ATTRIBUTES.register("explosive_resistance",
            () -> new TypedAttribute("attribute.name.attributecore.explosive_resistance", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.MULTIPLY_BASE));
    public static final RegistryObject<Attribute> WITHER_DAMAGE = ATTRIBUTES.register("wither_damage",
            () -> new TypedAttribute("attribute.name.attributecore.wither_damage", 0.0, 0.0, 1_024.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> WITHER_PERCENT = ATTRIBUTES.register("wither_percent",
            () -> new TypedAttribute("attribute.name.attributecore.wither_percent", 0.0, 0.0, 10.0,
                    TypedAttribute.OperationType.MULTIPLY_BASE));
    public static final RegistryObject<Attribute> WITHER_RESISTANCE = ATTRIBUTES.register("wither_resistance",
            () -> new TypedAttribute("attribute.name.attributecore.wither_resistance", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.MULTIPLY_BASE));
    /**
     * The third number, 1_024.0, is shared with EXPLOSIVE_DAMAGE, WITHER_DAMAGE and SPEED_MINING.
     */
    public static final RegistryObject<Attribute> REFLECT_DAMAGE = ATTRIBUTES.register("reflect_damage",
            () -> new TypedAttribute("attribute.name.attributecore.reflect_damage", 0.0, 0.0, 1_024.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> SPEED_MINING = ATTRIBUTES.register("speed_mining",
            () -> new TypedAttribute("attribute.name.attributecore.speed_mining", 0.0, -1.0, 1_024.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> EXPERIENCE_BONUS = ATTRIBUTES.register("experience_bonus",
            () -> new TypedAttribute("attribute.name.attributecore.experience_bonus", 0.0, 0.0, 10.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * DAMAGE_REDUCTION passes -1.0 as its second number, while the four per-kind reductions pass
     * 0.0; all five share 0.8 as the third number.
     */
    public static final RegistryObject<Attribute> DAMAGE_REDUCTION = ATTRIBUTES.register("damage_reduction",
            () -> new TypedAttribute("attribute.name.attributecore.damage_reduction", 0.0, -1.0, 0.8,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> INCOMING_HEALING = ATTRIBUTES.register("incoming_healing",
            () -> new TypedAttribute("attribute.name.attributecore.incoming_healing", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * ACCURACY and EVASION pass the same numbers, but only EVASION is attached to every living
     * type; ACCURACY is attached only to playerType.
     */
    public static final RegistryObject<Attribute> ACCURACY = ATTRIBUTES.register("accuracy",
            () -> new TypedAttribute("attribute.name.attributecore.accuracy", 0.0, 0.0, 10.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> EVASION = ATTRIBUTES.register("evasion",
            () -> new TypedAttribute("attribute.name.attributecore.evasion", 0.0, 0.0, 10.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * CRITICAL_STRIKE_CHANCE, CRITICAL_STRIKE_RESISTANCE and CRITICAL_STRIKE_DAMAGE_REDUCTION all
     * pass 0.0, -1.0, 1.0; only the bonus damage entry among them differs.
     */
    public static final RegistryObject<Attribute> CRITICAL_STRIKE_CHANCE = ATTRIBUTES.register("critical_strike_chance",
            () -> new TypedAttribute("attribute.name.attributecore.critical_strike_chance", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * This is one of only two entries whose first number is not 0.0, the other being
     * ADDITIONAL_ARROWS; here 0.5 lies between -1.0 and 4.5.
     */
    public static final RegistryObject<Attribute> CRITICAL_STRIKE_BONUS_DAMAGE = ATTRIBUTES.register("critical_strike_bonus_damage",
            () -> new TypedAttribute("attribute.name.attributecore.critical_strike_bonus_damage", 0.5, -1.0, 4.5,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> CRITICAL_STRIKE_RESISTANCE = ATTRIBUTES.register("critical_strike_resistance",
            () -> new TypedAttribute("attribute.name.attributecore.critical_strike_resistance", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> CRITICAL_STRIKE_DAMAGE_REDUCTION = ATTRIBUTES.register("critical_strike_damage_reduction",
            () -> new TypedAttribute("attribute.name.attributecore.critical_strike_damage_reduction", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> BUFF_ABSORPTION_CHANCE = ATTRIBUTES.register("buff_absorption_chance",
            () -> new TypedAttribute("attribute.name.attributecore.buff_absorption_chance", 0.0, 0.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> DEBUFF_TRANSFER_CHANCE = ATTRIBUTES.register("debuff_transfer_chance",
            () -> new TypedAttribute("attribute.name.attributecore.debuff_transfer_chance", 0.0, 0.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * SHIELD is the only entry whose third number is 4_096.0.
     */
    public static final RegistryObject<Attribute> SHIELD = ATTRIBUTES.register("shield",
            () -> new TypedAttribute("attribute.name.attributecore.shield", 0.0, 0.0, 4_096.0,
                    TypedAttribute.OperationType.ADDITION));

    /**
     * Damage bonuses and reductions by damage kind, plus tamed companion attributes.
     */
    public static final RegistryObject<Attribute> MELEE_DAMAGE_PERCENT = ATTRIBUTES.register("melee_damage_percent",
            () -> new TypedAttribute("attribute.name.attributecore.melee_damage_percent", 0.0, -1.0, 50.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * Each *_DAMAGE_PERCENT entry passes 0.0, -1.0, 50.0 with ADDITION and is attached to
     * playerType. Each *_DAMAGE_REDUCTION entry passes 0.0, 0.0, 0.8 and is attached to every
     * living type.
     */
    public static final RegistryObject<Attribute> MELEE_DAMAGE_REDUCTION = ATTRIBUTES.register("melee_damage_reduction",
            () -> new TypedAttribute("attribute.name.attributecore.melee_damage_reduction", 0.0, 0.0, 0.8,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> PHYSICAL_DAMAGE_PERCENT = ATTRIBUTES.register("physical_damage_percent",
            () -> new TypedAttribute("attribute.name.attributecore.physical_damage_percent", 0.0, -1.0, 50.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> PHYSICAL_DAMAGE_REDUCTION = ATTRIBUTES.register("physical_damage_reduction",
            () -> new TypedAttribute("attribute.name.attributecore.physical_damage_reduction", 0.0, 0.0, 0.8,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> RANGED_DAMAGE_PERCENT = ATTRIBUTES.register("ranged_damage_percent",
            () -> new TypedAttribute("attribute.name.attributecore.ranged_damage_percent", 0.0, -1.0, 50.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> RANGED_DAMAGE_REDUCTION = ATTRIBUTES.register("ranged_damage_reduction",
            () -> new TypedAttribute("attribute.name.attributecore.ranged_damage_reduction", 0.0, 0.0, 0.8,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> MAGIC_DAMAGE_PERCENT = ATTRIBUTES.register("magic_damage_percent",
            () -> new TypedAttribute("attribute.name.attributecore.magic_damage_percent", 0.0, -1.0, 50.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> MAGIC_DAMAGE_REDUCTION = ATTRIBUTES.register("magic_damage_reduction",
            () -> new TypedAttribute("attribute.name.attributecore.magic_damage_reduction", 0.0, 0.0, 0.8,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * TAMED_DAMAGE and TAMED_SPEED are attached only to playerType, while TAMED_RESISTANCE is
     * attached to every living type. Their third numbers are 10.0, 1.0 and 2.0.
     */
    public static final RegistryObject<Attribute> TAMED_DAMAGE = ATTRIBUTES.register("tamed_damage",
            () -> new TypedAttribute("attribute.name.attributecore.tamed_damage", 0.0, -1.0, 10.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> TAMED_RESISTANCE = ATTRIBUTES.register("tamed_resistance",
            () -> new TypedAttribute("attribute.name.attributecore.tamed_resistance", 0.0, 0.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> TAMED_SPEED = ATTRIBUTES.register("tamed_speed",
            () -> new TypedAttribute("attribute.name.attributecore.tamed_speed", 0.0, -1.0, 2.0,
                    TypedAttribute.OperationType.ADDITION));

    /**
     * Duration, curse and consumable attributes.
     */
    public static final RegistryObject<Attribute> BUFF_DURATION = ATTRIBUTES.register("buff_duration",
            () -> new TypedAttribute("attribute.name.attributecore.buff_duration", 0.0, 0.0, 100.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * BUFF_DURATION, DEBUFF_DURATION, CONSUMABLE_USE_SPEED and EATING_SPEED all pass 0.0, 0.0,
     * 100.0 with ADDITION. CURSE_RESISTANCE is the only entry in this group attached to every
     * living type.
     */
    public static final RegistryObject<Attribute> DEBUFF_DURATION = ATTRIBUTES.register("debuff_duration",
            () -> new TypedAttribute("attribute.name.attributecore.debuff_duration", 0.0, 0.0, 100.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> CURSE_RESISTANCE = ATTRIBUTES.register("curse_resistance",
            () -> new TypedAttribute("attribute.name.attributecore.curse_resistance", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> CONSUMABLE_USE_SPEED = ATTRIBUTES.register("consumable_use_speed",
            () -> new TypedAttribute("attribute.name.attributecore.consumable_use_speed", 0.0, 0.0, 100.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> EATING_SPEED = ATTRIBUTES.register("eating_speed",
            () -> new TypedAttribute("attribute.name.attributecore.eating_speed", 0.0, 0.0, 100.0,
                    TypedAttribute.OperationType.ADDITION));

    /**
     * Additional arrow count and chance attributes.
     */
    public static final RegistryObject<Attribute> ADDITIONAL_ARROWS_CHANCE = ATTRIBUTES.register("additional_arrows_chance",
            () -> new TypedAttribute("attribute.name.attributecore.additional_arrows_chance", 0.0, 0.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * The first number here is 1.0, between 0.0 and 64.0; this is the only non-zero first number
     * besides the 0.5 of CRITICAL_STRIKE_BONUS_DAMAGE.
     */
    public static final RegistryObject<Attribute> ADDITIONAL_ARROWS = ATTRIBUTES.register("additional_arrows",
            () -> new TypedAttribute("attribute.name.attributecore.additional_arrows", 1.0, 0.0, 64.0,
                    TypedAttribute.OperationType.ADDITION));

    /**
     * Attributes read by handlers with no newer twin: flat arrow damage, Golden Guard charges (the
     * floored value), area healing, bonus damage from the attacker's own max health, flat damage per
     * buff and per target debuff, and flat poison damage.
     */
    public static final RegistryObject<Attribute> ARROW_DAMAGE = ATTRIBUTES.register("arrow_damage",
            () -> new TypedAttribute("attribute.name.attributecore.arrow_damage", 0.0, -1_000.0, 1_000.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * GOLDEN_GUARD passes 0.0, 0.0, 100.0, the same numbers as EXTRA_JUMPS.
     */
    public static final RegistryObject<Attribute> GOLDEN_GUARD = ATTRIBUTES.register("golden_guard",
            () -> new TypedAttribute("attribute.name.attributecore.golden_guard", 0.0, 0.0, 100.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> AOE_HEALING = ATTRIBUTES.register("aoe_healing",
            () -> new TypedAttribute("attribute.name.attributecore.aoe_healing", 0.0, 0.0, 1_000.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * MAX_HP_DAMAGE passes -1.0 and 1.0 around a first number of 0.0.
     */
    public static final RegistryObject<Attribute> MAX_HP_DAMAGE = ATTRIBUTES.register("max_hp_damage",
            () -> new TypedAttribute("attribute.name.attributecore.max_hp_damage", 0.0, -1.0, 1.0,
                    TypedAttribute.OperationType.ADDITION));
    /**
     * DAMAGE_PER_POSITIVE_EFFECT, DAMAGE_VS_DEBUFFED_TARGET, POISON_DAMAGE and ARROW_DAMAGE share
     * -1_000.0 and 1_000.0 with THORNS.
     */
    public static final RegistryObject<Attribute> DAMAGE_PER_POSITIVE_EFFECT = ATTRIBUTES.register("damage_per_positive_effect",
            () -> new TypedAttribute("attribute.name.attributecore.damage_per_positive_effect", 0.0, -1_000.0, 1_000.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> DAMAGE_VS_DEBUFFED_TARGET = ATTRIBUTES.register("damage_vs_debuffed_target",
            () -> new TypedAttribute("attribute.name.attributecore.damage_vs_debuffed_target", 0.0, -1_000.0, 1_000.0,
                    TypedAttribute.OperationType.ADDITION));
    public static final RegistryObject<Attribute> POISON_DAMAGE = ATTRIBUTES.register("poison_damage",
            () -> new TypedAttribute("attribute.name.attributecore.poison_damage", 0.0, -1_000.0, 1_000.0,
                    TypedAttribute.OperationType.ADDITION));

}
