package com.talvevio.attributecore.client.blademaster;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * One player's Blade Master swords on the client. They orbit the player at chest height, and
 * triggerAttack sends one of them out to the target and back to its place in the ring.
 */
public class ClientBladeMaster {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "minecraft",
            "textures/item/iron_sword.png"
    );

    private static final int FULL_BRIGHT = 0xF000F0;
    private static final double ORBIT_RADIUS = 1.2;
    private static final double ORBIT_HEIGHT = 1.2;
    /** Degrees the ring turns per tick: one full turn every 100 ticks. */
    private static final float ORBIT_SPEED = 3.6f;
    /** A strike lasts this many ticks, half flying out to the target and half flying back. */
    private static final int STRIKE_TICKS = 10;
    private static final float SWORD_SIZE = 0.8f;

    private Player player;
    private final int swordCount;
    /** Per sword: ticks left of its strike (0 while it orbits), and the point it strikes. */
    private final int[] strikeTicks;
    private final Vec3[] strikeTargets;
    private int age = 0;

    public ClientBladeMaster(Player player, int swordCount) {
        this.player = player;
        this.swordCount = swordCount;
        this.strikeTicks = new int[swordCount];
        this.strikeTargets = new Vec3[swordCount];
    }

    /* =========================
       STATE
       ========================= */

    public void triggerAttack(int swordIndex, double tx, double ty, double tz) {
        // The index counts the server's swords. An entry built with the fallback count of 3 may
        // hold fewer, so the index wraps.
        int sword = swordIndex % swordCount;
        strikeTicks[sword] = STRIKE_TICKS;
        strikeTargets[sword] = new Vec3(tx, ty, tz);
    }

    public void updatePlayerRef(Player player) {
        this.player = player;
    }

    public void tick() {
        age++;
        for (int i = 0; i < swordCount; i++) {
            if (strikeTicks[i] > 0) strikeTicks[i]--;
        }
    }

    /* =========================
       RENDER
       ========================= */

    /**
     * Draws every sword relative to the pose, which RenderPlayerEvent.Post leaves at the player's
     * feet.
     */
    public void render(PoseStack poseStack, MultiBufferSource buffer, float partialTick) {
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));
        float time = age + partialTick;

        for (int i = 0; i < swordCount; i++) {
            // Evenly spaced around the ring, which turns over time.
            float angle = time * ORBIT_SPEED + i * 360.0f / swordCount;
            double radians = Math.toRadians(angle);
            Vec3 slot = new Vec3(Math.sin(radians) * ORBIT_RADIUS, ORBIT_HEIGHT, Math.cos(radians) * ORBIT_RADIUS);

            poseStack.m_85836_();
            if (strikeTicks[i] > 0) {
                Vec3 target = strikeTargets[i].m_82520_(-player.m_20185_(), -player.m_20186_(), -player.m_20189_());
                Vec3 path = target.m_82549_(slot.m_82490_(-1.0));
                // reach is 0 at the slot and 1 at the target: it rises over the first half of the
                // strike and falls over the second.
                float elapsed = STRIKE_TICKS - strikeTicks[i] + partialTick;
                float reach = 1.0f - Math.abs(elapsed / (STRIKE_TICKS / 2.0f) - 1.0f);
                Vec3 at = slot.m_82549_(path.m_82490_(reach));
                poseStack.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);

                // The blade points along the path: yaw from its XZ direction, then tipped forward
                // from upright by 90 degrees less its pitch.
                double horizontal = Math.sqrt(path.f_82479_ * path.f_82479_ + path.f_82481_ * path.f_82481_);
                poseStack.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(Math.atan2(path.f_82479_, path.f_82481_))));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0f - (float) Math.toDegrees(Math.atan2(path.f_82480_, horizontal))));
            } else {
                poseStack.m_85837_(slot.f_82479_, slot.f_82480_, slot.f_82481_);
                // Upright, its flat side turned with the ring.
                poseStack.m_252781_(Axis.f_252436_.m_252977_(angle));
            }
            // The sword sprite runs corner to corner, hilt bottom-left, so this stands the blade
            // along +Y.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(45.0f));

            PoseStack.Pose pose = poseStack.m_85850_();
            float half = SWORD_SIZE / 2.0f;
            vertex(consumer, pose.m_252922_(), pose.m_252943_(), -half, -half, 0.0f, 1.0f);
            vertex(consumer, pose.m_252922_(), pose.m_252943_(), half, -half, 1.0f, 1.0f);
            vertex(consumer, pose.m_252922_(), pose.m_252943_(), half, half, 1.0f, 0.0f);
            vertex(consumer, pose.m_252922_(), pose.m_252943_(), -half, half, 0.0f, 0.0f);
            poseStack.m_85849_();
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x, float y, float u, float v) {
        consumer.m_252986_(pose, x, y, 0.0f)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(normal, 0.0f, 0.0f, 1.0f)
                .m_5752_();
    }
}
