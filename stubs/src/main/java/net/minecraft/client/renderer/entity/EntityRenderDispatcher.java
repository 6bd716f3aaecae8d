// Stand-in for Minecraft's EntityRenderDispatcher: picks each entity's renderer, places it relative to the camera and draws flames over a burning one.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    /** Minecraft's flames come from the block atlas, drawn as the cutout block sheet. */
    public static final RenderType FLAMES = RenderType.m_110452_(new ResourceLocation("minecraft", "textures/atlas/blocks.png"));

    /** The stand-in's camera looks north from behind the player: Minecraft's camera rotation at yaw 180, pitch 0. */
    private final Quaternionf cameraOrientation = new Quaternionf().rotationY((float) Math.PI);
    private final Map<EntityType<?>, EntityRenderer<?>> renderers;
    private final PlayerRenderer playerRenderer;

    public EntityRenderDispatcher() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this);
        this.renderers = EntityRenderers.createEntityRenderers(context);
        this.playerRenderer = new PlayerRenderer(context);
    }

    /** cameraOrientation */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        if (entity instanceof Player) return (EntityRenderer<? super T>) (EntityRenderer<?>) playerRenderer;
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** render: the entity's renderer at (x, y, z) from the camera, then the flames when it shows the fire animation; entities without a renderer are not drawn. */
    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
        if (entity.displayFireAnimation()) {
            uprightQuad(poseStack, buffers, FLAMES, entity.m_20205_() * 0.7f, entity.m_20206_(), 0xFFFF8C00, light);
        }
        poseStack.m_85849_();
    }

    /** A quad standing on the pose's origin and facing the camera, halfWidth each side and height tall, in one colour. */
    public static void uprightQuad(PoseStack poseStack, MultiBufferSource buffers, RenderType type, float halfWidth, float height, int argb, int light) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        float[][] corners = {{-halfWidth, 0, 0, 1}, {halfWidth, 0, 1, 1}, {halfWidth, height, 1, 0}, {-halfWidth, height, 0, 0}};
        for (float[] corner : corners) {
            buffers.m_6299_(type).m_252986_(pose, corner[0], corner[1], 0.0f)
                    .m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24).m_7421_(corner[2], corner[3])
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                    .m_252939_(poseStack.m_85850_().m_252943_(), 0.0f, 0.0f, 1.0f).m_5752_();
        }
    }
}
