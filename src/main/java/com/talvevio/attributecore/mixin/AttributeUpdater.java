/*
 * Mixin invoker interface on AttributeInstance; casting an instance to it lets code call its
 * setDirty method through invokeSetDirty.
 */
package com.talvevio.attributecore.mixin;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(AttributeInstance.class)
public interface AttributeUpdater {
    @Invoker
    void invokeSetDirty();
}
