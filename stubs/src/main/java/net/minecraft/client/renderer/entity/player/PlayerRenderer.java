// Stand-in for Minecraft's PlayerRenderer: a player as a flat figure facing the camera, with Forge's RenderPlayerEvent Pre (canceling skips it) and Post around it.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends EntityRenderer<Player> {
    public static final ResourceLocation SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(Player player, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, partialTicks, poseStack, buffer))) return;
        // One flat quad in a single colour stands in for the player model; Minecraft draws the
        // textured player model and its layers here.
        EntityRenderDispatcher.uprightQuad(poseStack, buffer, RenderType.m_110452_(SKIN), player.m_20205_() / 2, player.m_20206_(), 0xFF3C6EB4, packedLight);
        super.m_7392_(player, entityYaw, partialTicks, poseStack, buffer, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, partialTicks, poseStack, buffer));
    }

    @Override
    public ResourceLocation m_5478_(Player player) {
        // Every player gets the same fixed default skin here, whereas Minecraft returns each
        // player's own skin.
        return SKIN;
    }
}
