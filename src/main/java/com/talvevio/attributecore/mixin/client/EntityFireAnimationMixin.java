/*
 * Makes a player's fire animation hidden whenever m_21023_ holds for that player with
 * MobEffects.f_19607_, by answering false before displayFireAnimation's own body runs; every other
 * entity keeps the original result.
 */
package com.talvevio.attributecore.mixin.client;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityFireAnimationMixin {

    @Inject(method = "displayFireAnimation", at = @At("HEAD"), cancellable = true)
    private void attributecore$hideFireAnimation(CallbackInfoReturnable<Boolean> cir) {
        // The double cast through Object is needed because the mixin class is unrelated to Entity
        // at compile time, although at runtime this is the Entity.
        Entity entity = (Entity) (Object) this;
        if (entity instanceof Player player && player.m_21023_(MobEffects.f_19607_)) {
            // Setting a return value on a cancellable injection also cancels, so the original body
            // is skipped.
            cir.setReturnValue(false);
        }
    }
}
