// Stand-in for Minecraft's Wolf: a tamable animal; a tamed wolf has 20 health.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Taming here only raises health to 20, while Minecraft's wolf also sets its attack damage to 4.
 */
public class Wolf extends TamableAnimal {
    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().add(Attributes.f_22279_, 0.3).add(Attributes.f_22276_, 8.0).add(Attributes.f_22281_, 2.0);
    }

    @Override
    public void m_21828_(Player player) {
        super.m_21828_(player);
        m_21051_(Attributes.f_22276_).m_22100_(20.0);
        m_21153_(20.0f);
    }
}
