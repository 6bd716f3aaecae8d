// Stand-in for Forge's ServerStoppedEvent: the server has stopped (MinecraftServer.stop).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
