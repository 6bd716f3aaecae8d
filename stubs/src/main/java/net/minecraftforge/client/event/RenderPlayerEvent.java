// Stand-in for Forge's RenderPlayerEvent: posted around the drawing of each player; cancelling Pre skips it.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderPlayerEvent extends Event {
    private final Player player;
    private final PoseStack poseStack;
    private final float partialTick;

    protected RenderPlayerEvent(Player player, PoseStack poseStack, float partialTick) {
        this.player = player;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public Player getEntity() {
        return player;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public float getPartialTick() {
        return partialTick;
    }

    @Cancelable
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PoseStack poseStack, float partialTick) {
            super(player, poseStack, partialTick);
        }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, PoseStack poseStack, float partialTick) {
            super(player, poseStack, partialTick);
        }
    }
}
