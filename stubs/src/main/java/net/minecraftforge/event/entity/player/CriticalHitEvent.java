// Stand-in for Forge's CriticalHitEvent: decides whether a player's attack is critical and by how much.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

@Event.HasResult
public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private float damageModifier;

    /**
     * vanillaCritical is ignored here, unlike Forge's event, which returns it from
     * isVanillaCritical.
     */
    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.damageModifier = damageModifier;
    }

    public Entity getTarget() {
        return target;
    }

    public float getDamageModifier() {
        return damageModifier;
    }

    public void setDamageModifier(float modifier) {
        damageModifier = modifier;
    }
}
