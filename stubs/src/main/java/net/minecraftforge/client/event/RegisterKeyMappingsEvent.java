// Stand-in for Forge's RegisterKeyMappingsEvent: mods add their key mappings to the game's list.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    /** The controls screen would list it; the stand-in has none, and a KeyMapping takes its key from the moment it is made. */
    public void register(KeyMapping key) {
    }
}
