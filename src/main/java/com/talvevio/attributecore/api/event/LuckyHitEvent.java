package com.talvevio.attributecore.api.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Posted after a successful lucky hit roll. Both values are fixed at construction and there is no
 * cancellation, so listeners can only read them.
 */
public class LuckyHitEvent extends Event {
    private final ServerPlayer player;
    private final LivingEntity target;

    public LuckyHitEvent(ServerPlayer player, LivingEntity target) {
        this.player = player;
        this.target = target;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public LivingEntity getTarget() {
        return target;
    }
}
