/*
 * Draws the rain arrow with the standard arrow texture as two crossed quads, each 1.68 by 0.216
 * blocks after the 1.2 scale, aligned with the entity's interpolated yaw and pitch. The
 * constructor zeroes the shadow radius, and both planes go into the same buffer inside one pushed
 * pose that is popped before the base renderer runs.
 */
package com.talvevio.attributecore.client.render;

import com.talvevio.attributecore.entity.RainArrowEntity;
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

public class RainArrowRenderer extends EntityRenderer<RainArrowEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "minecraft",
            "textures/entity/projectiles/arrow.png"
    );

    public RainArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(RainArrowEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Rotation is blended between the previous and current tick by partialTicks, e.g. previous
        // yaw 10, current 20 and partialTicks 0.25 give 12.5.
        float yaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // Yaw turns about Y offset by -90 and pitch tilts about Z, so the quads' X axis lies along
        // the flight direction.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(pitch));
        poseStack.m_85841_(1.2f, 1.2f, 1.2f);

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110452_(TEXTURE));
        renderArrowPlane(poseStack, consumer, packedLight);

        // The second plane is the first turned 90 degrees about X, forming a cross so the arrow
        // does not vanish when seen edge-on.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        renderArrowPlane(poseStack, consumer, packedLight);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Each plane spans x from -0.7 to 0.7 and y from -0.09 to 0.09 and maps the whole texture from
     * 0 to 1, with V flipped so row 0 is at maxY; every vertex uses the passed light and a +Z
     * normal.
     */
    private void renderArrowPlane(PoseStack poseStack, VertexConsumer consumer, int packedLight) {
        PoseStack.Pose pose = poseStack.m_85850_();
        float minX = -0.7f;
        float maxX = 0.7f;
        float minY = -0.09f;
        float maxY = 0.09f;

        consumer.m_252986_(pose.m_252922_(), minX, minY, 0.0f).m_6122_(255, 255, 255, 255).m_7421_(0.0f, 1.0f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                .m_252939_(pose.m_252943_(), 0.0f, 0.0f, 1.0f).m_5752_();
        consumer.m_252986_(pose.m_252922_(), maxX, minY, 0.0f).m_6122_(255, 255, 255, 255).m_7421_(1.0f, 1.0f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                .m_252939_(pose.m_252943_(), 0.0f, 0.0f, 1.0f).m_5752_();
        consumer.m_252986_(pose.m_252922_(), maxX, maxY, 0.0f).m_6122_(255, 255, 255, 255).m_7421_(1.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                .m_252939_(pose.m_252943_(), 0.0f, 0.0f, 1.0f).m_5752_();
        consumer.m_252986_(pose.m_252922_(), minX, maxY, 0.0f).m_6122_(255, 255, 255, 255).m_7421_(0.0f, 0.0f)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                .m_252939_(pose.m_252943_(), 0.0f, 0.0f, 1.0f).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(RainArrowEntity entity) {
        return TEXTURE;
    }
}
