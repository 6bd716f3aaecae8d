// Stand-in for Forge's RegisterGuiOverlaysEvent: mods place their HUD overlays among the vanilla ones.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterGuiOverlaysEvent extends Event implements IModBusEvent {
    private final List<Map.Entry<ResourceLocation, IGuiOverlay>> ordered = new ArrayList<>();
    private final String modId;

    public RegisterGuiOverlaysEvent(String modId) {
        this.modId = modId;
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) ordered.add(Map.entry(overlay.id(), overlay.overlay()));
    }

    /** Right after the overlay named other. */
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        // Forge rejects an id already registered; this stub adds duplicates again.
        int index = ordered.stream().map(Map.Entry::getKey).toList().indexOf(other);
        if (index < 0) throw new IllegalArgumentException("No overlay " + other);
        ordered.add(index + 1, Map.entry(new ResourceLocation(modId, id), overlay));
    }

    /** After every other overlay. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        ordered.add(Map.entry(new ResourceLocation(modId, id), overlay));
    }

    /** The overlays in drawing order. */
    public List<Map.Entry<ResourceLocation, IGuiOverlay>> getOrdered() {
        return ordered;
    }
}
