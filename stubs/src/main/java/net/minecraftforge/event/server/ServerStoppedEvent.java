// Stand-in for Forge's ServerStoppedEvent: the server has stopped (the stand-in's servers run until the JVM ends, so it is not posted).
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
