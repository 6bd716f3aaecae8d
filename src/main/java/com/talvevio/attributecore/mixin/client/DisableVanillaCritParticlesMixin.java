package com.talvevio.attributecore.mixin.client;

import com.talvevio.attributecore.config.AttributeCoreConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// ServerPlayer, not Player: Player.crit is empty and ServerPlayer overrides it without calling
// super, so an inject on Player.crit never ran. ServerPlayer.crit sends the animate packet from
// which clients draw the crit particles.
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
