// Stand-in for Minecraft's DamageTypes: the keys of the vanilla damage types, with their data and tags.
package net.minecraft.world.damagesource;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public class DamageTypes {
    /** MAGIC */
    public static final ResourceKey<DamageType> f_268515_ = key("magic");
    /** INDIRECT_MAGIC */
    public static final ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    /** DRAGON_BREATH */
    public static final ResourceKey<DamageType> f_268482_ = key("dragon_breath");
    /** WITHER */
    public static final ResourceKey<DamageType> f_268493_ = key("wither");
    /** WITHER_SKULL */
    public static final ResourceKey<DamageType> f_268641_ = key("wither_skull");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> FREEZE = key("freeze");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> ARROW = key("arrow");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    public static final ResourceKey<DamageType> OUT_OF_WORLD = key("out_of_world");

    /** Registers the vanilla damage types (message id and exhaustion) and their vanilla tags, as Minecraft's data does. */
    public static void bootstrap(MappedRegistry<DamageType> registry) {
        for (ResourceKey<DamageType> key : List.of(GENERIC, f_268515_, f_268530_, f_268482_, f_268493_, f_268641_, FREEZE,
                MOB_ATTACK, PLAYER_ATTACK, ARROW, FALL, ON_FIRE, IN_FIRE, EXPLOSION, PLAYER_EXPLOSION, OUT_OF_WORLD)) {
            String msgId = switch (key.m_135782_().getPath()) {
                case "mob_attack" -> "mob";
                case "player_attack" -> "player";
                case "player_explosion" -> "explosion.player";
                case "on_fire" -> "onFire";
                case "in_fire" -> "inFire";
                case "out_of_world" -> "outOfWorld";
                case "wither_skull" -> "witherSkull";
                case "dragon_breath" -> "dragonBreath";
                case "indirect_magic" -> "indirectMagic";
                default -> key.m_135782_().getPath();
            };
            // Only freeze, fall, on_fire and in_fire get 0.0 exhaustion here and every other type
            // gets 0.1, while Minecraft's data gives in_fire 0.1 and generic, magic,
            // indirect_magic, wither, dragon_breath and out_of_world 0.0.
            registry.register(key, new DamageType(msgId, key == FREEZE || key == FALL || key == ON_FIRE || key == IN_FIRE ? 0.0f : 0.1f));
        }
        // Each tag holds only the types listed here; Minecraft's tags also list damage types
        // absent from this stub, such as lava in is_fire.
        tag(registry, DamageTypeTags.f_268415_, EXPLOSION, PLAYER_EXPLOSION);
        tag(registry, DamageTypeTags.f_268490_, GENERIC, f_268515_, f_268530_, f_268482_, f_268493_, FREEZE, FALL, ON_FIRE, OUT_OF_WORLD);
        tag(registry, DamageTypeTags.IS_FIRE, ON_FIRE, IN_FIRE);
        tag(registry, DamageTypeTags.IS_PROJECTILE, ARROW, f_268641_);
        tag(registry, DamageTypeTags.IS_FALL, FALL);
        tag(registry, DamageTypeTags.BYPASSES_RESISTANCE, OUT_OF_WORLD);
    }

    @SafeVarargs
    private static void tag(MappedRegistry<DamageType> registry, TagKey<DamageType> tag, ResourceKey<DamageType>... members) {
        for (ResourceKey<DamageType> member : members) registry.addToTag(tag, member.m_135782_());
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
