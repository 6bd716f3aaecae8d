package com.talvevio.attributecore.mixin;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MobEffectInstance.class)
public interface MobEffectInstanceAccessor {
    /** Sets the duration, which update() can only lengthen. */
    @Accessor("f_19503_")
    void attributecore$setDuration(int duration);
}
