/*
 * Declares two damage-type ResourceKey constants, attributecore:thorns and
 * attributecore:explosive_damage, each built by create.
 */
package com.talvevio.attributecore.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class ModDamageTypes {

    public static final ResourceKey<DamageType> THORNS = create("thorns");
    public static final ResourceKey<DamageType> EXPLOSIVE_DAMAGE = create("explosive_damage");

    private ModDamageTypes() {}

    /**
     * Pairs the registry key Registries.f_268580_ with the given path under the attributecore
     * namespace.
     */
    private static ResourceKey<DamageType> create(final String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("attributecore", path));
    }
}
