/*
 * Declares a set of status effects and queues each for registration under the "attributecore"
 * namespace through one Forge DeferredRegister. Each public static field pairs a path name with a
 * supplier that builds the effect, so no effect object is constructed when the class loads. Forge
 * calls the suppliers during its registry phase, which runs only once EFFECTS is attached to the
 * mod event bus. Other code reaches an effect through its RegistryObject field, whose get() works
 * only after that phase. Three names reuse ArmorBreakEffect with different constructor arguments,
 * and every other name maps to its own class.
 */
package com.talvevio.attributecore.init;

import com.talvevio.attributecore.effects.beneficial.ArrowFanEffect;
import com.talvevio.attributecore.effects.beneficial.ArrowRainEffect;
import com.talvevio.attributecore.effects.beneficial.BladeMasterEffect;
import com.talvevio.attributecore.effects.beneficial.BladeSlashEffect;
import com.talvevio.attributecore.effects.beneficial.BlessingOfTheGoddessEffect;
import com.talvevio.attributecore.effects.beneficial.BloodRageEffect;
import com.talvevio.attributecore.effects.beneficial.BuildersFlightEffect;
import com.talvevio.attributecore.effects.beneficial.BulwarkOfSolitudeEffect;
import com.talvevio.attributecore.effects.beneficial.ComboStrikeEffect;
import com.talvevio.attributecore.effects.beneficial.EchoImpactEffect;
import com.talvevio.attributecore.effects.beneficial.EternalSatietyEffect;
import com.talvevio.attributecore.effects.beneficial.FeatherStepEffect;
import com.talvevio.attributecore.effects.beneficial.FrostWalkerEffect;
import com.talvevio.attributecore.effects.beneficial.GuardianAngelEffect;
import com.talvevio.attributecore.effects.beneficial.GuardiansMightEffect;
import com.talvevio.attributecore.effects.beneficial.HexdrinkerEffect;
import com.talvevio.attributecore.effects.beneficial.IncendiaryEffect;
import com.talvevio.attributecore.effects.beneficial.InfernoEffect;
import com.talvevio.attributecore.effects.beneficial.MagmaWalkerEffect;
import com.talvevio.attributecore.effects.beneficial.PetMasteryEffect;
import com.talvevio.attributecore.effects.beneficial.PhoenixWingsEffect;
import com.talvevio.attributecore.effects.beneficial.PiercingGazeEffect;
import com.talvevio.attributecore.effects.beneficial.PoisonResistanceEffect;
import com.talvevio.attributecore.effects.beneficial.RampageEffect;
import com.talvevio.attributecore.effects.beneficial.RelentlessAssaultEffect;
import com.talvevio.attributecore.effects.beneficial.ShadowAmbushEffect;
import com.talvevio.attributecore.effects.beneficial.ShadowMarkEffect;
import com.talvevio.attributecore.effects.beneficial.ShieldHealingAuraEffect;
import com.talvevio.attributecore.effects.beneficial.TauntAuraEffect;
import com.talvevio.attributecore.effects.beneficial.ThornsPowerEffect;
import com.talvevio.attributecore.effects.beneficial.TimeRuptureEffect;
import com.talvevio.attributecore.effects.beneficial.ToxicEffect;
import com.talvevio.attributecore.effects.beneficial.TrueInvisibilityEffect;
import com.talvevio.attributecore.effects.beneficial.WitherResistanceEffect;
import com.talvevio.attributecore.effects.beneficial.WitheringEffect;
import com.talvevio.attributecore.effects.harmful.AbyssalGraspEffect;
import com.talvevio.attributecore.effects.harmful.ArmorBreakEffect;
import com.talvevio.attributecore.effects.harmful.BleedingEffect;
import com.talvevio.attributecore.effects.harmful.CursedEffect;
import com.talvevio.attributecore.effects.harmful.DamnationMarkEffect;
import com.talvevio.attributecore.effects.harmful.DoomedEffect;
import com.talvevio.attributecore.effects.harmful.FrozenEffect;
import com.talvevio.attributecore.effects.harmful.GazeMarkedEffect;
import com.talvevio.attributecore.effects.harmful.PoisonEffect;
import com.talvevio.attributecore.effects.harmful.RavenousHungerEffect;
import com.talvevio.attributecore.effects.harmful.VoidstepEffect;
import com.talvevio.attributecore.effects.harmful.vulnerability.ExplosiveVulnerabilityEffect;
import com.talvevio.attributecore.effects.offensive.BleedingTouchEffect;
import com.talvevio.attributecore.effects.offensive.CursingEffect;
import com.talvevio.attributecore.effects.offensive.DoombringerEffect;
import com.talvevio.attributecore.effects.offensive.StarvingEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Silences compiler warnings about APIs marked for removal; it covers the whole class, so any new
 * registration using such an API will also compile without a warning.
 */
@SuppressWarnings("removal")
public class ModEffects {

    /**
     * The namespace string here becomes the first half of every effect id below, so changing it
     * renames all of them at once. Calling get() on any of the fields before this register has run
     * its registry phase throws instead of returning an effect.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "attributecore");

    /**
     * Each field records a name and a constructor supplier in declaration order; the id formed
     * here is attributecore:pet_mastery, the form that commands use to name the effect.
     * Registering a name that this register already holds fails, so every path string must stay
     * unique.
     */
    public static final RegistryObject<MobEffect> PET_MASTERY = EFFECTS.register("pet_mastery", PetMasteryEffect::new);
    public static final RegistryObject<MobEffect> INFERNO = EFFECTS.register("inferno", InfernoEffect::new);
    /**
     * These three ids share one class and differ only in the constructor argument, which rises by
     * 0.20 per tier (0.30, 0.50, 0.70). A lambda is needed instead of a constructor reference
     * because the argument must be passed in. Each lambda builds its own instance, so the three
     * are distinct effects that an entity can hold side by side.
     */
    public static final RegistryObject<MobEffect> ARMOR_BREAK_I = EFFECTS.register("armor_break_i", () -> new ArmorBreakEffect(0.30));
    public static final RegistryObject<MobEffect> ARMOR_BREAK_II = EFFECTS.register("armor_break_ii", () -> new ArmorBreakEffect(0.50));
    public static final RegistryObject<MobEffect> ARMOR_BREAK_III = EFFECTS.register("armor_break_iii", () -> new ArmorBreakEffect(0.70));

    /**
     * From here to the end every registration uses a no-argument constructor reference, so any
     * per-effect tuning lives inside each effect class rather than in this file.
     */
    public static final RegistryObject<MobEffect> TRUE_INVISIBILITY = EFFECTS.register("true_invisibility", TrueInvisibilityEffect::new);
    public static final RegistryObject<MobEffect> BLOOD_RAGE = EFFECTS.register("blood_rage", BloodRageEffect::new);
    public static final RegistryObject<MobEffect> SHIELD_HEALING_AURA = EFFECTS.register("shield_healing_aura", ShieldHealingAuraEffect::new);
    public static final RegistryObject<MobEffect> RELENTLESS_ASSAULT = EFFECTS.register("relentless_assault", RelentlessAssaultEffect::new);
    public static final RegistryObject<MobEffect> BULWARK_OF_SOLITUDE = EFFECTS.register("bulwark_of_solitude", BulwarkOfSolitudeEffect::new);
    public static final RegistryObject<MobEffect> SHADOW_AMBUSH = EFFECTS.register("shadow_ambush", ShadowAmbushEffect::new);
    public static final RegistryObject<MobEffect> ARROW_RAIN = EFFECTS.register("arrow_rain", ArrowRainEffect::new);
    public static final RegistryObject<MobEffect> ARROW_FAN = EFFECTS.register("arrow_fan", ArrowFanEffect::new);
    public static final RegistryObject<MobEffect> TAUNT_AURA = EFFECTS.register("taunt_aura", TauntAuraEffect::new);
    public static final RegistryObject<MobEffect> ECHO_IMPACT = EFFECTS.register("echo_impact", EchoImpactEffect::new);
    public static final RegistryObject<MobEffect> SHADOW_MARK = EFFECTS.register("shadow_mark", ShadowMarkEffect::new);
    public static final RegistryObject<MobEffect> TIME_RUPTURE = EFFECTS.register("time_rupture", TimeRuptureEffect::new);

    /**
     * The attributecore namespace keeps names like frozen and poison apart from vanilla ids, so
     * attributecore:poison is a separate effect and does not replace minecraft:poison.
     */
    public static final RegistryObject<MobEffect> FROZEN = EFFECTS.register("frozen", FrozenEffect::new);
    public static final RegistryObject<MobEffect> POISON = EFFECTS.register("poison", PoisonEffect::new);
    public static final RegistryObject<MobEffect> EXPLOSIVE_VULNERABILITY = EFFECTS.register("explosive_vulnerability", ExplosiveVulnerabilityEffect::new);
    public static final RegistryObject<MobEffect> WITHER_RESISTANCE = EFFECTS.register("wither_resistance", WitherResistanceEffect::new);
    public static final RegistryObject<MobEffect> POISON_RESISTANCE = EFFECTS.register("poison_resistance", PoisonResistanceEffect::new);
    public static final RegistryObject<MobEffect> TOXIC = EFFECTS.register("toxic", ToxicEffect::new);
    public static final RegistryObject<MobEffect> WITHERING = EFFECTS.register("withering", WitheringEffect::new);

    public static final RegistryObject<MobEffect> INCENDIARY = EFFECTS.register("incendiary", IncendiaryEffect::new);
    public static final RegistryObject<MobEffect> BLESSING_OF_THE_GODDESS = EFFECTS.register("blessing_of_the_goddess", BlessingOfTheGoddessEffect::new);
    public static final RegistryObject<MobEffect> COMBO_STRIKE = EFFECTS.register("combo_strike", ComboStrikeEffect::new);
    public static final RegistryObject<MobEffect> GUARDIANS_MIGHT = EFFECTS.register("guardians_might", GuardiansMightEffect::new);
    public static final RegistryObject<MobEffect> FROST_WALKER = EFFECTS.register("frost_walker", FrostWalkerEffect::new);
    public static final RegistryObject<MobEffect> MAGMA_WALKER = EFFECTS.register("magma_walker", MagmaWalkerEffect::new);
    public static final RegistryObject<MobEffect> THORNS_POWER = EFFECTS.register("thorns_power", ThornsPowerEffect::new);
    public static final RegistryObject<MobEffect> RAMPAGE = EFFECTS.register("rampage", RampageEffect::new);
    public static final RegistryObject<MobEffect> GUARDIAN_ANGEL = EFFECTS.register("guardian_angel", GuardianAngelEffect::new);
    public static final RegistryObject<MobEffect> PHOENIX_WINGS = EFFECTS.register("phoenix_wings", PhoenixWingsEffect::new);
    public static final RegistryObject<MobEffect> PIERCING_GAZE = EFFECTS.register("piercing_gaze", PiercingGazeEffect::new);
    public static final RegistryObject<MobEffect> GAZE_MARKED = EFFECTS.register("gaze_marked", GazeMarkedEffect::new);
    public static final RegistryObject<MobEffect> BLADE_MASTER = EFFECTS.register("blade_master", BladeMasterEffect::new);
    /**
     * Shares its path with the blade_slash entity type in ModEntities; ids are scoped per
     * registry, so the two do not clash, but both classes expose a BLADE_SLASH field and callers
     * must pick the right one.
     */
    public static final RegistryObject<MobEffect> BLADE_SLASH = EFFECTS.register("blade_slash", BladeSlashEffect::new);
    public static final RegistryObject<MobEffect> ETERNAL_SATIETY = EFFECTS.register("eternal_satiety", EternalSatietyEffect::new);
    public static final RegistryObject<MobEffect> RAVENOUS_HUNGER = EFFECTS.register("ravenous_hunger", RavenousHungerEffect::new);
    public static final RegistryObject<MobEffect> CURSED = EFFECTS.register("cursed", CursedEffect::new);
    public static final RegistryObject<MobEffect> BLEEDING = EFFECTS.register("bleeding", BleedingEffect::new);
    public static final RegistryObject<MobEffect> DOOMED = EFFECTS.register("doomed", DoomedEffect::new);
    /**
     * These four come from the offensive package, yet the registry records them as plain MobEffect
     * entries just like the rest; it keeps no trace of the package groupings.
     */
    public static final RegistryObject<MobEffect> STARVING = EFFECTS.register("starving", StarvingEffect::new);
    public static final RegistryObject<MobEffect> CURSING = EFFECTS.register("cursing", CursingEffect::new);
    public static final RegistryObject<MobEffect> BLEEDING_TOUCH = EFFECTS.register("bleeding_touch", BleedingTouchEffect::new);
    public static final RegistryObject<MobEffect> DOOMBRINGER = EFFECTS.register("doombringer", DoombringerEffect::new);
    public static final RegistryObject<MobEffect> HEXDRINKER = EFFECTS.register("hexdrinker", HexdrinkerEffect::new);
    public static final RegistryObject<MobEffect> BUILDERS_FLIGHT = EFFECTS.register("builders_flight", BuildersFlightEffect::new);
    public static final RegistryObject<MobEffect> DAMNATION_MARK = EFFECTS.register("damnation_mark", DamnationMarkEffect::new);
    public static final RegistryObject<MobEffect> ABYSSAL_GRASP = EFFECTS.register("abyssal_grasp", AbyssalGraspEffect::new);
    public static final RegistryObject<MobEffect> VOIDSTEP = EFFECTS.register("voidstep", VoidstepEffect::new);
    /**
     * Every field is typed RegistryObject<MobEffect>, so code that needs methods of the concrete
     * effect class must cast the result of get(); new effects are added as further fields of this
     * same form.
     */
    public static final RegistryObject<MobEffect> FEATHER_STEP = EFFECTS.register("feather_step", FeatherStepEffect::new);
}
