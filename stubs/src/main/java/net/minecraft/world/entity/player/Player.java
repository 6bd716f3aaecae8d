// Stand-in for Minecraft's Player: abilities, inventory and the player's attribute set.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    /** containerMenu: the menu the player has open. */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, UUID id, String name) {
        super(EntityType.f_20532_, level);
        this.uuid = id;
        this.name = name;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.m_21183_()
                .add(Attributes.f_22281_, 1.0)
                .add(Attributes.f_22279_, 0.1)
                .add(Attributes.f_22283_)
                .add(Attributes.f_22286_);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** isCreative */
    public abstract boolean m_7500_();

    /** isSpectator */
    @Override
    public abstract boolean m_5833_();

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }
}
