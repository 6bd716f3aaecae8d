package com.talvevio.attributecore.mixin.client;

import com.talvevio.attributecore.config.AttributeCoreConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Stops the vanilla crit particles at the server: ServerPlayer.crit sends the animate packet from
// which clients draw them.
@Mixin(ServerPlayer.class)
public abstract class DisableVanillaCritParticlesMixin {

    /**
     * Runs before the crit method body. When vanilla criticals are disabled in config, cancelling
     * skips the whole method, particles included.
     */
    @Inject(method = "crit", at = @At("HEAD"), cancellable = true)
    private void attributecore$disableVanillaCritParticles(Entity target, CallbackInfo ci) {
        if (!AttributeCoreConfig.ALLOW_VANILLA_CRITICALS.get()) {
            ci.cancel();
        }
    }
}
