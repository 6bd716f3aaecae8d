// Stand-in for Forge's FakePlayer: a server player no client stands behind.
package net.minecraftforge.common.util;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(MinecraftServer server, ServerLevel level, String name) {
        super(server, level, name);
    }
}
