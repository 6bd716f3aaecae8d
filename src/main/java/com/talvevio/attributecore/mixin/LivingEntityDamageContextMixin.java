package com.talvevio.attributecore.mixin;

import com.talvevio.attributecore.internal.defense.DamageCalculatorMixinState;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sets the target and source that DamageCalculatorMixin reads around the two LivingEntity methods
 * that call the CombatRules math, and clears them when each returns.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityDamageContextMixin {

    @Inject(method = {"getDamageAfterArmorAbsorb", "getDamageAfterMagicAbsorb"}, at = @At("HEAD"))
    private void attributecore$setDamageContext(DamageSource source, float amount, CallbackInfoReturnable<Float> cir) {
        DamageCalculatorMixinState.set((LivingEntity) (Object) this, source);
    }

    @Inject(method = {"getDamageAfterArmorAbsorb", "getDamageAfterMagicAbsorb"}, at = @At("RETURN"))
    private void attributecore$clearDamageContext(DamageSource source, float amount, CallbackInfoReturnable<Float> cir) {
        DamageCalculatorMixinState.clear();
    }
}
