/*
 * A slash made by the four-argument constructor starts at the owner and moves by its fixed motion
 * each tick. On the server, each tick it sweeps the space it is about to cross, damages new living
 * targets through DamageHelper, and records their UUIDs so none is hit twice. Owner and damage are
 * set only by that constructor, and nothing is saved. So an instance from the registry
 * constructor, or one reloaded from disk, has a null owner and is removed on its first server
 * tick.
 */
package com.talvevio.attributecore.entity;

import com.talvevio.attributecore.damage.DamageHelper;
import com.talvevio.attributecore.init.ModEntities;
import com.talvevio.attributecore.util.EntityUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A sword slash flying straight ahead without gravity. It hurts each living entity it passes once,
 * never its owner, and vanishes in a block or after LIFETIME ticks.
 */
public class BladeSlashEntity extends Entity {
    private static final double SPEED = 1.5;
    private static final int LIFETIME = 20;

    private ServerPlayer owner;
    private float damage;
    private final Set<UUID> hit = new HashSet<>();

    public BladeSlashEntity(EntityType<BladeSlashEntity> type, Level level) {
        super(type, level);
    }

    public BladeSlashEntity(Level level, ServerPlayer owner, Vec3 direction, float damage) {
        this(ModEntities.BLADE_SLASH.get(), level);
        this.owner = owner;
        this.damage = damage;
        // Starts at the owner's x and z, 0.3 below eye height. The velocity is the direction times
        // SPEED, so a unit direction moves 1.5 blocks per tick.
        m_6034_(owner.m_20185_(), owner.m_20188_() - 0.3, owner.m_20189_());
        m_20256_(direction.m_82490_(SPEED));
        // The renderer turns by these when the motion is too small to give a direction.
        m_146922_((float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_)));
        // Pitch is minus the arcsine of the y component, e.g. y = 0.5 gives -30 degrees; this
        // assumes a unit-length direction.
        m_146926_((float) Math.toDegrees(-Math.asin(direction.f_82480_)));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();
        if (!m_9236_().f_46443_) {
            // f_19797_ counts ticks lived, so with LIFETIME 20 the slash moves on ticks 1 to 20,
            // about 30 blocks with a unit direction, and is removed on tick 21.
            if (owner == null || f_19797_ > LIFETIME) {
                m_146870_();
                return;
            }
            // The box is the hitbox stretched by this tick's motion and grown by 0.5 on each side,
            // so targets it would pass between two positions are still caught.
            for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82369_(motion).m_82400_(0.5),
                    e -> e != owner && e.m_6084_() && !hit.contains(e.m_20148_()))) {
                hit.add(target.m_20148_());
                EntityUtils.resetHurtResistantTime(target);
                DamageHelper.applyDamage(target, damage, this, owner);
            }
        }
        // The move runs on both sides, so the client's copy follows the synced motion without the
        // damage step.
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Any block state that is not air at the new block position ends the slash, including
        // non-solid ones such as grass.
        if (!m_9236_().m_8055_(m_20183_()).m_60795_()) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * Nothing is read or written, so owner, damage and the hit set are lost on save.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /**
     * Forge's spawning packet lets the client create this modded entity type.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
