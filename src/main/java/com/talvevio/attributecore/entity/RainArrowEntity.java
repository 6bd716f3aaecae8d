package com.talvevio.attributecore.entity;

import com.talvevio.attributecore.effects.events.ArrowRainShootHandler;
import com.talvevio.attributecore.init.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A falling arrow for the look of Arrow Rain only: the rain's damage is ArrowRainShootHandler's
 * pulse. It has no owner, deals no damage, cannot be picked up, and vanishes on the ground, on
 * touching a living entity, or after LIFETIME ticks.
 */
public class RainArrowEntity extends Entity {
    private static final int LIFETIME = 40;
    private static final double GRAVITY = 0.05;

    public RainArrowEntity(EntityType<RainArrowEntity> type, Level level) {
        super(type, level);
        m_20049_(ArrowRainShootHandler.ARROW_RAIN_TAG);
    }

    public RainArrowEntity(Level level, double x, double y, double z) {
        this(ModEntities.RAIN_ARROW.get(), level);
        m_6034_(x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_().m_82520_(0.0, -GRAVITY, 0.0);
        m_20256_(motion);
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Points along the flight, so the renderer can draw it head first.
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
        if (m_9236_().f_46443_) return;
        if (f_19797_ > LIFETIME || !m_9236_().m_8055_(m_20183_()).m_60795_()
                || !m_9236_().m_6443_(LivingEntity.class, m_20191_(), LivingEntity::m_6084_).isEmpty()) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
