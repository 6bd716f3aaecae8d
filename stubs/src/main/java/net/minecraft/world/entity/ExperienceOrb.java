// Stand-in for Minecraft's ExperienceOrb: XP lying in the world until a player near it picks it up.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    public static final EntityType<ExperienceOrb> TYPE = EntityType.register("experience_orb", new EntityType<>(null, MobCategory.MISC, 0.5f, 0.5f));

    /** value */
    public int f_20770_;
    /** count: how many orbs of this value merged into this one; each pickup takes one. */
    public int count = 1;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(TYPE, level);
        m_6034_(x, y, z);
        this.f_20770_ = value;
    }

    /** getValue */
    public int m_20801_() {
        return f_20770_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        for (Player player : m_9236_().m_45976_(Player.class, m_20191_().m_82400_(1.0))) {
            if (player.pickUpExperience(this)) {
                if (--count == 0) m_146870_();
                return;
            }
        }
    }
}
