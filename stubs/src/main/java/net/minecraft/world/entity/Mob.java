// Stand-in for Minecraft's Mob: a living entity with an attack target (no AI; the run or the mod moves it).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    protected int xpReward;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().add(Attributes.f_22277_, 16.0);
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget: Forge's LivingChangeTargetEvent may keep the old target. */
    public void m_6710_(LivingEntity newTarget) {
        if (!MinecraftForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, newTarget))) target = newTarget;
    }

    /** doHurtTarget: a melee hit for its attack damage. */
    public boolean m_7327_(Entity victim) {
        return victim.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    @Override
    protected int getExperienceReward() {
        return xpReward;
    }
}
