/*
 * Builds a DamageSource of a given damage type, attributed to causingEntity, by resolving typeKey
 * to a registry holder through the given level.
 */
package com.talvevio.attributecore.util;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class ModDamageSources {

    private ModDamageSources() {}

    public static DamageSource source(Level level, ResourceKey<DamageType> typeKey, Entity causingEntity) {
        // The holder is resolved on every call against the level passed in, using the registry
        // named by Registries.f_268580_.
        Holder<DamageType> holder = level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(typeKey);

        return new DamageSource(holder, causingEntity);
    }
}
