// Stand-in for Minecraft's Zombie: an undead hostile mob with 20 health, 3 attack damage and 2 armor.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The attributes leave out the reinforcement-spawn chance that Minecraft's zombie adds.
 */
public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected boolean isUndead() {
        return true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().add(Attributes.f_22277_, 35.0).add(Attributes.f_22279_, 0.23)
                .add(Attributes.f_22281_, 3.0).add(Attributes.f_22284_, 2.0);
    }
}
