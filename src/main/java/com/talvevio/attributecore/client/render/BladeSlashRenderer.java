/*
 * Draws the blade slash as a single textured quad, 2 by 0.6 blocks after scaling, turned to follow
 * the entity's motion and lit at full brightness. The pose is pushed, rotated by the travel yaw
 * and pitch plus two fixed turns, and scaled, then the four corners are written through the vertex
 * helper before the pose is popped and the base renderer runs on the untransformed stack.
 */
package com.talvevio.attributecore.client.render;

import com.talvevio.attributecore.entity.BladeSlashEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class BladeSlashRenderer extends EntityRenderer<BladeSlashEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "attributecore",
            "textures/entity/blade_slash.png"
    );

    private static final float SIZE = 2.0f;
    private static final int FULL_BRIGHT = 0xF000F0;

    public BladeSlashRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(BladeSlashEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Orient the quad so the texture's "up" aligns with travel direction.
        Vec3 motion = entity.m_20184_();
        // Below a squared speed of 1.0e-4 (speed 0.01) the direction comes from the entity's own
        // pitch and yaw, which also keeps length well above 0 for the division below.
        if (motion.m_82556_() < 1.0e-4) {
            motion = Vec3.m_82498_(entity.m_146909_(), entity.m_146908_());
        }

        double dx = motion.f_82479_;
        double dy = motion.f_82480_;
        double dz = motion.f_82481_;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Heading from the horizontal components, e.g. motion (0,0,1) gives atan2 90 and yaw 0
        // while (1,0,0) gives yaw -90; pitch is positive when moving down, with straight down
        // giving 90.
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f;
        float pitch = (float) (Math.toDegrees(Math.asin(-dy / length)));

        // The Y turn is -yaw-90, so motion along +X gives 0 and along +Z gives -90.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw - 90.0f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        // Re-orient: rotate plane to be vertical (facing horizontal travel)
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0f));

        // Tilt 25 degrees relative to default
        poseStack.m_252781_(Axis.f_252403_.m_252977_(25.0f));

        poseStack.m_85841_(SIZE, SIZE, SIZE);

        PoseStack.Pose pose = poseStack.m_85850_();
        // poseMatrix is the 4x4 matrix the vertex positions pass through, and normalMatrix is the
        // 3x3 one passed with the normal.
        var poseMatrix = pose.m_252922_();
        var normalMatrix = pose.m_252943_();
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110458_(TEXTURE));

        float halfW = 0.5f;
        float halfH = 0.15f;

        float minU, maxU, minV, maxV;

        minU = 0f; maxU = 1f; minV = 0f; maxV = 1f;

        // Corners go around in order with V flipped, so texture row 0 sits at +halfH; FULL_BRIGHT
        // replaces packedLight, so the light at the entity does not dim the slash.
        vertex(consumer, poseMatrix, normalMatrix, FULL_BRIGHT, -halfW, -halfH, minU, maxV);
        vertex(consumer, poseMatrix, normalMatrix, FULL_BRIGHT, halfW, -halfH, maxU, maxV);
        vertex(consumer, poseMatrix, normalMatrix, FULL_BRIGHT, halfW, halfH, maxU, minV);
        vertex(consumer, poseMatrix, normalMatrix, FULL_BRIGHT, -halfW, halfH, minU, minV);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Writes one corner at z 0 with white opaque colour and a local +Z normal, with the calls in
     * the entity vertex format's order before the vertex is ended.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f poseMatrix, Matrix3f normalMatrix, int light, float x, float y, float u, float v) {
        consumer.m_252986_(poseMatrix, x, y, 0.0f)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normalMatrix, 0.0f, 0.0f, 1.0f)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(BladeSlashEntity entity) {
        return TEXTURE;
    }
}
