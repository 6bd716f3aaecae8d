// Stand-in for Minecraft's TamableAnimal: an animal a player can tame and own.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The tame flag and owner are plain fields rather than synced entity data, and taming fires no
 * tame-animal advancement trigger, unlike Minecraft.
 */
public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private UUID ownerUUID;
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** isTame */
    public boolean m_21824_() {
        return tame;
    }

    @Override
    public UUID m_21805_() {
        return ownerUUID;
    }

    /** tame */
    public void m_21828_(Player player) {
        tame = true;
        ownerUUID = player.m_20148_();
    }
}
