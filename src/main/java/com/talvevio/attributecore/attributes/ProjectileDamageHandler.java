/*
 * Adds the shooter's ARROW_DAMAGE and RANGED_DAMAGE_PERCENT to hurt events whose direct damaging
 * entity belongs to a player. onProjectileDamage finds that player through resolveOwnerPlayer.
 * That method uses the owner of a vanilla projectile when it can, and otherwise tries public
 * no-argument getOwner and getShooter methods by reflection.
 */
package com.talvevio.attributecore.attributes;

import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.AttributeInit;

import java.lang.reflect.Method;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ProjectileDamageHandler {

    @SubscribeEvent
    public static void onProjectileDamage(LivingHurtEvent event) {
        DamageSource source = event.getSource();

        Entity direct = source.m_7640_();
        if (direct == null) return;

        Player shooter = resolveOwnerPlayer(direct);
        if (shooter == null) return;

        double flatBonus = shooter.m_21133_(AttributeInit.ARROW_DAMAGE.get());
        double percentBonus = shooter.m_21133_(AttributeInit.RANGED_DAMAGE_PERCENT.get());
        // When both bonuses are zero the damage is left as it is, and the math and the log are
        // skipped.
        if (flatBonus == 0.0 && percentBonus == 0.0) return;

        float base = event.getAmount();
        if (base <= 0f) return;

        // Treat pre-existing base as 100% (1.0)
        double multiplier = 1.0 + percentBonus; // e.g. 0.15 -> 1.15x
        if (multiplier < 0.0) multiplier = 0.0;

        // The flat bonus is added before scaling: base 6, flat 2 and percent 0.5 give (6 + 2) ×
        // 1.5 = 12.
        float modified = (float) ((base + flatBonus) * multiplier);
        if (modified < 0f) modified = 0f;

        // An unchanged amount leads to no setAmount call and no debug line.
        if (modified == base) return;

        event.setAmount(modified);

        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            System.out.println("[ProjectileDamageHandler] direct=" + direct.getClass().getName()
                    + " shooter=" + shooter.m_7755_().getString()
                    + " base=" + base
                    + " flat=" + flatBonus
                    + " percent=" + percentBonus
                    + " final=" + modified);
        }
    }

    /**
     * Resolve owner regardless of whether direct is a vanilla Projectile
     * or a third-party projectile entity that still follows the same API naming.
     */
    private static Player resolveOwnerPlayer(Object direct) {
        // Vanilla projectile
        if (direct instanceof Projectile projectile) {
            return projectile.m_19749_() instanceof Player p ? p : null;
        }

        // Reflection fallback for common owner getters
        Player byOwner = invokePlayerGetter(direct, "getOwner");
        if (byOwner != null) return byOwner;

        // getShooter is tried only when getOwner is absent, fails or returns something that is not
        // a Player.
        return invokePlayerGetter(direct, "getShooter");
    }

    private static Player invokePlayerGetter(Object target, String methodName) {
        try {
            // getMethod finds only public methods, inherited ones included; any lookup, access or
            // invocation failure goes to the catch and yields null.
            Method method = target.getClass().getMethod(methodName);
            Object result = method.invoke(target);
            return result instanceof Player p ? p : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
