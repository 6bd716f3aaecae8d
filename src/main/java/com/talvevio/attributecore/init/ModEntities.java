/*
 * Registers three entity types under the "attributecore" namespace through a Forge
 * DeferredRegister. Each type is built lazily by a supplier that configures an EntityType.Builder
 * and finishes it with the full id string, and the types exist only after ENTITIES is attached to
 * the mod event bus.
 */
package com.talvevio.attributecore.init;

import com.talvevio.attributecore.entity.BladeSlashEntity;
import com.talvevio.attributecore.entity.RainArrowEntity;
import com.talvevio.attributecore.entity.ShadowAttackEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * Each builder's final call repeats the namespace and path by hand, so renaming an entry means
     * changing both its path and that string.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "attributecore");

    /**
     * Each chain starts from a constructor reference and MobCategory.MISC; apart from names and
     * constructors, the three differ only in their numeric arguments.
     */
    public static final RegistryObject<EntityType<ShadowAttackEntity>> SHADOW_ATTACK =
            ENTITIES.register("shadow_attack", () -> EntityType.Builder.<ShadowAttackEntity>m_20704_(ShadowAttackEntity::new, MobCategory.MISC)
                    .m_20699_(0.1f, 0.1f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("attributecore:shadow_attack"));

    public static final RegistryObject<EntityType<BladeSlashEntity>> BLADE_SLASH =
            ENTITIES.register("blade_slash", () -> EntityType.Builder.<BladeSlashEntity>m_20704_(BladeSlashEntity::new, MobCategory.MISC)
                    .m_20699_(1.5f, 0.05f)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("attributecore:blade_slash"));

    public static final RegistryObject<EntityType<RainArrowEntity>> RAIN_ARROW =
            ENTITIES.register("rain_arrow", () -> EntityType.Builder.<RainArrowEntity>m_20704_(RainArrowEntity::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(32)
                    .m_20717_(1)
                    .m_20712_("attributecore:rain_arrow"));

}
