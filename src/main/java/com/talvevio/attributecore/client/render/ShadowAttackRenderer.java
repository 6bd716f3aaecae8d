/*
 * Draws the shadow-attack entity in two passes and then hands off to the base renderer. The first
 * pass is a near-black textured cube: the pose is rotated by the entity's two angles and scaled by
 * a pulsing factor, and renderFace emits each of the six faces as one quad. The second pass is a
 * purple, partly transparent square that uses SHADOW_FLARE, with its own scale and a spin that
 * grows with the entity's f_19797_. The two passes fetch separate buffers, and each pass reads its
 * matrices after its own transforms. vertex is the single place where vertex data is written, so
 * every vertex gets the same overlay, light and normal handling.
 */
package com.talvevio.attributecore.client.render;

import com.talvevio.attributecore.entity.ShadowAttackEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class ShadowAttackRenderer extends EntityRenderer<ShadowAttackEntity> {
    private static final ResourceLocation SHADOW_TEXTURE = new ResourceLocation("attributecore", "textures/entity/shadow/shadow_missile.png");
    private static final ResourceLocation SHADOW_FLARE = new ResourceLocation("attributecore", "textures/entity/shadow/shadow_flare.png");

    public ShadowAttackRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(ShadowAttackEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // 计算朝向
        float xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        float yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());

        // The yaw turn is applied before the pitch turn, so the pitch tilts around the
        // already-turned X axis; swapping the two lines would tilt the cube around the world X
        // axis instead.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRot));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(xRot));

        // 轻微脉动
        float scale = 0.4f + Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.5f) * 0.05f;
        // The same factor goes on all three axes, so the cube keeps its shape. The factor is 0.4
        // plus 0.05 times the m_14031_ term.
        poseStack.m_85841_(scale, scale, scale);

        // 渲染暗影导弹 (正方体)
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110436_(SHADOW_TEXTURE, 0.0F, 0.0F));
        // These matrices are read after the rotation and scale above, so every cube vertex is
        // placed in the entity's turned, pulsing frame.
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();

        int color = 0xFF111111; // 接近黑色

        // 渲染一个正方体 (6个面)
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color) & 0xFF;

        // With size 0.8, each face's centre sits 0.8 out along its normal and spans ±0.8 along its
        // two tangents. The six faces therefore close a cube with an edge of 1.6 before the pose
        // scale.
        renderFace(consumer, matrix, normal, 0, 0, 1, r, g, b, 0.8f); // Front
        renderFace(consumer, matrix, normal, 0, 0, -1, r, g, b, 0.8f); // Back
        renderFace(consumer, matrix, normal, 1, 0, 0, r, g, b, 0.8f); // Right
        renderFace(consumer, matrix, normal, -1, 0, 0, r, g, b, 0.8f); // Left
        renderFace(consumer, matrix, normal, 0, 1, 0, r, g, b, 0.8f); // Top
        renderFace(consumer, matrix, normal, 0, -1, 0, r, g, b, 0.8f); // Bottom

        poseStack.m_85849_();

        // 渲染尾焰 / 光圈
        poseStack.m_85836_();
        // 轻微脉动
        float flareScale = 0.3f + Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.8f) * 0.1f;
        poseStack.m_85841_(flareScale, flareScale, flareScale);

        // Billboard 效果
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0f));
        // 增加一些旋转，让尾焰动起来
        poseStack.m_252781_(Axis.f_252529_.m_252977_((entity.f_19797_ + partialTicks) * 20.0f));

        // A second buffer is fetched for the flare's render type, and pose, matrix and normal are
        // read again so that the flare's transforms, not the cube's, are used.
        consumer = buffer.m_6299_(RenderType.m_234335_(SHADOW_FLARE, true));
        pose = poseStack.m_85850_();
        matrix = pose.m_252922_();
        normal = pose.m_252943_();

        // 使用紫色
        int flareColor = 0xFF220033;
        // For 0xFF220033 this gives fr = 34, fg = 0, fb = 51; the top byte is again ignored,
        // because the flare's alpha is the 200 passed to each vertex.
        int fr = (flareColor >> 16) & 0xFF;
        int fg = (flareColor >> 8) & 0xFF;
        int fb = (flareColor) & 0xFF;

        // 绘制一个 x=0 的平面
        vertex(consumer, matrix, normal, 0, -1, -1, fr, fg, fb, 200, 0, 1);
        vertex(consumer, matrix, normal, 0, 1, -1, fr, fg, fb, 200, 0, 0);
        vertex(consumer, matrix, normal, 0, 1, 1, fr, fg, fb, 200, 1, 0);
        vertex(consumer, matrix, normal, 0, -1, 1, fr, fg, fb, 200, 1, 1);

        poseStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    // 根据法线方向渲染立方体的一个面
    private void renderFace(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float nx, float ny, float nz, int r, int g, int b, float size) {
        // The face centre is the unit normal times size; for the top face with size 0.8 this is
        // (0, 0.8, 0).
        float x = nx * size;
        float y = ny * size;
        float z = nz * size;

        // 寻找与法线垂直的两个切向量
        Vec3 normalVec = new Vec3(nx, ny, nz);
        Vec3 tangent1, tangent2;

        // With axis-aligned normals, only the ±Y faces take this branch; for X or Z normals, the
        // fixed Y tangent in the other branch is already perpendicular.
        if (Math.abs(ny) > 0.9) { // 如果法线是 +Y 或 -Y，取 X 和 Z 为切向量
            tangent1 = new Vec3(1, 0, 0);
            tangent2 = new Vec3(0, 0, 1);
        } else {
            tangent1 = new Vec3(0, 1, 0);
            tangent2 = normalVec.m_82537_(tangent1).m_82541_();
            tangent1 = tangent2.m_82537_(normalVec).m_82541_(); // reconstruct perpendicular
        }

        // 面的四个角
        Vec3 p1 = new Vec3(x, y, z).m_82549_(tangent1.m_82490_(size)).m_82549_(tangent2.m_82490_(-size));
        Vec3 p2 = new Vec3(x, y, z).m_82549_(tangent1.m_82490_(size)).m_82549_(tangent2.m_82490_(size));
        Vec3 p3 = new Vec3(x, y, z).m_82549_(tangent1.m_82490_(-size)).m_82549_(tangent2.m_82490_(size));
        Vec3 p4 = new Vec3(x, y, z).m_82549_(tangent1.m_82490_(-size)).m_82549_(tangent2.m_82490_(-size));

        // 绘制四边形 p1, p2, p3, p4
        vertex(consumer, matrix, normal, (float)p1.f_82479_, (float)p1.f_82480_, (float)p1.f_82481_, r, g, b, 255, 0, 0);
        vertex(consumer, matrix, normal, (float)p2.f_82479_, (float)p2.f_82480_, (float)p2.f_82481_, r, g, b, 255, 1, 0);
        vertex(consumer, matrix, normal, (float)p3.f_82479_, (float)p3.f_82480_, (float)p3.f_82481_, r, g, b, 255, 1, 1);
        vertex(consumer, matrix, normal, (float)p4.f_82479_, (float)p4.f_82480_, (float)p4.f_82481_, r, g, b, 255, 0, 1);
    }

    /**
     * Every vertex gets the fixed overlay constant, the light value 15728880 and the normal (0, 1,
     * 0) passed through the normal matrix. As a result, the nx, ny and nz given to renderFace only
     * affect positions.
     */
    private void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z, int r, int g, int b, int a, float u, float v) {
        consumer.m_252986_(matrix, x, y, z)
            .m_6122_(r, g, b, a)
            .m_7421_(u, v)
            .m_86008_(OverlayTexture.f_118083_)
            .m_85969_(15728880) // Full bright
            .m_252939_(normal, 0, 1, 0)
            .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(ShadowAttackEntity entity) {
        // Both the cube pass and this texture lookup use SHADOW_TEXTURE.
        return SHADOW_TEXTURE;
    }
}
