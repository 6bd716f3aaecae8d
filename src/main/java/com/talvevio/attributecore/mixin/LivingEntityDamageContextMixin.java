package com.talvevio.attributecore.mixin;

import com.talvevio.attributecore.attributes.events.defense.DefenseDebugState;
import com.talvevio.attributecore.internal.defense.DamageCalculatorMixinState;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sets the target and source that DamageCalculatorMixin reads around the two LivingEntity methods
 * that call the CombatRules math, and clears them when each returns. With custom defense on,
 * DefenseEngine counts Resistance in the armor step, so the magic step's Resistance is skipped for
 * hits that went through armor.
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

    @Redirect(method = "getDamageAfterMagicAbsorb", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;m_21023_(Lnet/minecraft/world/effect/MobEffect;)Z"))
    private boolean attributecore$resistanceOnce(LivingEntity entity, MobEffect resistance, DamageSource source, float amount) {
        return entity.m_21023_(resistance)
                && !(DefenseDebugState.isCustomDefenseEnabled() && !source.m_269533_(DamageTypeTags.f_268490_));
    }
}
