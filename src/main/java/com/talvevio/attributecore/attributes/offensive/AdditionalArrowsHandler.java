/*
 * When a player-owned projectile joins a server level, may spawn extra copies of it that fan out
 * horizontally around its flight direction. The original is tagged, the owner's chance attribute
 * is rolled, and the additional-arrows attribute sets how many copies are made. Each copy gets a
 * tag of its own, so its own join event returns early and cannot spawn further copies. Copies of
 * arrows cannot be picked up and take the original's base damage.
 */
package com.talvevio.attributecore.attributes.offensive;

import com.talvevio.attributecore.init.AttributeInit;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore")
public final class AdditionalArrowsHandler {

    /**
     * Keys of boolean flags in each projectile's persistent data: the first marks originals that
     * were already handled, the second marks spawned copies.
     */
    private static final String PROCESSED_TAG = "attributecore_additional_arrows_processed";
    private static final String DUPLICATE_TAG = "attributecore_additional_arrow";

    // Angolo (in gradi) tra un proiettile duplicato e il successivo
    private static final double SPREAD_ANGLE = 5.0D;

    private AdditionalArrowsHandler() {}

    @SubscribeEvent
    public static void onProjectileJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!(event.getEntity() instanceof Projectile proj)) return;

        if (proj.getPersistentData().m_128471_(PROCESSED_TAG)) return;
        if (proj.getPersistentData().m_128471_(DUPLICATE_TAG)) return;

        // Projectiles with no owner or a non-player owner are skipped before being tagged.
        if (!(proj.m_19749_() instanceof Player owner)) return;

        // The original is tagged before the roll and before duplicates spawn, so it is rolled and
        // handled at most once even if it joins again.
        proj.getPersistentData().m_128379_(PROCESSED_TAG, true);

        double chance = getChance(owner);
        if (chance <= 0.0D) return;
        // Chance is a probability from 0 to 1. A roll in [0,1) must fall below it, so 0.25 fires
        // about one time in four.
        if (owner.m_217043_().m_188500_() >= chance) return;

        int extra = getAdditionalArrows(owner);
        if (extra <= 0) return;

        for (int i = 0; i < extra; i++) {
            createDuplicate(proj, owner, level, i, extra);
        }
    }

    public static double getChance(Player owner) {
        if (owner == null) return 0.0D;

        AttributeInstance inst = owner.m_21051_(AttributeInit.ADDITIONAL_ARROWS_CHANCE.get());
        if (inst == null) return 0.0D;

        return Math.max(0.0D, Math.min(1.0D, inst.m_22135_()));
    }

    public static int getAdditionalArrows(Player owner) {
        // A null owner or missing attribute yields 1, while an existing attribute below 1 yields
        // 0. Values are floored and then clamped to 0..64, so 2.7 gives 2 copies.
        if (owner == null) return 1;

        AttributeInstance inst = owner.m_21051_(AttributeInit.ADDITIONAL_ARROWS.get());
        if (inst == null) return 1;

        int arrows = (int) Math.floor(inst.m_22135_());
        return Math.max(0, Math.min(64, arrows));
    }

    private static void createDuplicate(Projectile original, Player owner, ServerLevel level, int index, int total) {
        // Creates a fresh entity of the original's type. A result that is not a projectile is
        // skipped.
        Entity entity = original.m_6095_().m_20615_(level);
        if (!(entity instanceof Projectile duplicate)) return;

        Vec3 velocity = original.m_20184_();
        // A projectile with zero velocity has no direction to normalize or rotate, so no copy is
        // made.
        if (velocity.m_82556_() <= 0.0D) return;

        // Centers the fan on the original path: with 3 copies the center is 1, so the angles are
        // -5, 0 and +5 degrees; with 2 copies they are -2.5 and +2.5.
        double centerIndex = (total - 1) / 2.0D;
        double angle = (index - centerIndex) * SPREAD_ANGLE;

        Vec3 dir = rotateY(velocity.m_82541_(), angle);
        Vec3 newVelocity = dir.m_82490_(velocity.m_82553_());

        // Each copy starts one unit along its own rotated direction from the original's position,
        // at the original's speed.
        duplicate.m_146884_(original.m_20182_().m_82549_(dir));
        duplicate.m_20256_(newVelocity);
        duplicate.m_5602_(owner);

        duplicate.getPersistentData().m_128379_(DUPLICATE_TAG, true);

        if (duplicate instanceof AbstractArrow newArrow && original instanceof AbstractArrow origArrow) {
            newArrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            newArrow.m_36781_(origArrow.m_36789_());
        }

        level.m_7967_(duplicate);
    }

    /**
     * Rotates the vector about the vertical axis using the standard x/z rotation; y is left
     * unchanged, so copies differ only in horizontal heading.
     */
    private static Vec3 rotateY(Vec3 vec, double degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);

        double x = vec.f_82479_ * cos - vec.f_82481_ * sin;
        double z = vec.f_82479_ * sin + vec.f_82481_ * cos;

        return new Vec3(x, vec.f_82480_, z);
    }
}
