/*
 * Keeps one target and source pair per thread in a ThreadLocal Context. The pair is written by
 * set, read by getTarget and getSource from the CombatRules mixin, and wiped by clear. Callers
 * must pair set and clear around the absorb call. Each step logs only when the config DEBUG_MODE
 * value is true.
 */
package com.talvevio.attributecore.internal.defense;

import com.talvevio.attributecore.AttributeCore;
import com.talvevio.attributecore.config.AttributeCoreConfig;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.slf4j.Logger;

/**
 * Carries the current target context into CombatRules static math methods.
 *
 * CombatRules.getDamageAfterAbsorb(...) does not receive LivingEntity or DamageSource,
 * so callers set this before getDamageAfterAbsorb/getDamageAfterMagicAbsorb and
 * clear it afterwards, letting the mixin read the target/source.
 */
public final class DamageCalculatorMixinState {
    private static final Logger LOGGER = AttributeCore.LOGGER;


    private DamageCalculatorMixinState() {
    }

    /**
     * withInitial gives each thread its own Context on first use, so CONTEXT.get() always returns
     * an object, but its fields stay null until set runs on that thread.
     */
    private static final ThreadLocal<Context> CONTEXT = ThreadLocal.withInitial(Context::new);

    private static void log(String message, Object... args) {
        if (AttributeCoreConfig.DEBUG_MODE.get()) {
            LOGGER.info(message, args);
        }
    }

    /**
     * Overwrites any pair already held on this thread; nothing is stacked, so a nested set before
     * clear loses the outer pair.
     */
    public static void set(LivingEntity target, DamageSource source) {
        Context ctx = CONTEXT.get();
        ctx.target = target;
        ctx.source = source;

        log("[DEF-CTX-SET] thread={} target={} src={} attacker={}",
                Thread.currentThread().getName(),
                safeName(target),
                safeSource(source),
                safeAttacker(source));
    }

    /**
     * Returns null when set has not run on this thread or clear has run since; the mixin's armor
     * path treats that as no context and returns its fallback.
     */
    public static LivingEntity getTarget() {
        LivingEntity target = CONTEXT.get().target;

        log("[DEF-CTX-GET-TARGET] thread={} value={}",
                Thread.currentThread().getName(),
                safeName(target));

        return target;
    }

    public static DamageSource getSource() {
        DamageSource source = CONTEXT.get().source;

        log("[DEF-CTX-GET-SOURCE] thread={} value={} attacker={}",
                Thread.currentThread().getName(),
                safeSource(source),
                safeAttacker(source));

        return source;
    }

    /**
     * The log runs before the fields are nulled so it shows the pair being dropped; without clear,
     * the next absorb call on the same thread would read this stale target.
     */
    public static void clear() {
        Context ctx = CONTEXT.get();

        log("[DEF-CTX-CLEAR] thread={} target={} src={} attacker={}",
                Thread.currentThread().getName(),
                safeName(ctx.target),
                safeSource(ctx.source),
                safeAttacker(ctx.source));

        ctx.target = null;
        ctx.source = null;
    }

    private static String safeName(LivingEntity entity) {
        return entity == null ? "null" : entity.m_7755_().getString();
    }

    private static String safeSource(DamageSource source) {
        return source == null ? "null" : source.m_19385_();
    }

    private static String safeAttacker(DamageSource source) {
        if (source == null || source.m_7639_() == null) {
            return "none";
        }

        return source.m_7639_().m_7755_().getString();
    }

    private static final class Context {
        LivingEntity target;
        DamageSource source;
    }
}
