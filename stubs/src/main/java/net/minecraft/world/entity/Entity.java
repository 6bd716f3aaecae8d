// Stand-in for Minecraft's Entity: identity, position, motion, rotation, tags and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private boolean sprinting;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private final RandomSource random = RandomSource.create();
    private int remainingFireTicks;
    private boolean invisible;

    /** yRotO */
    public float f_19859_;
    /** xRotO */
    public float f_19860_;
    /** tickCount */
    public int f_19797_;
    /** fallDistance */
    public float f_19789_;
    /** invulnerableTime */
    public int f_19802_;
    /** hasImpulse */
    public boolean f_19812_;
    /** hurtMarked */
    public boolean f_19864_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getName */
    public Component m_7755_() {
        var key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return Component.m_237115_(key == null ? "entity.unknown" : "entity." + key.m_135827_() + "." + key.getPath());
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** getSoundSource */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** Forge's IForgeEntity.getClassification: the type's spawn category. */
    public MobCategory getClassification(boolean forSpawnCount) {
        return type.getCategory();
    }

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft's base hurt also returns false, but unless the entity is invulnerable to the
        // source it first marks the entity hurt, which sets hurtMarked; this stub leaves that flag
        // alone.
        return false;
    }

    /** isOnFire */
    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    /** getRemainingFireTicks */
    public int m_20094_() {
        return remainingFireTicks;
    }

    /** setRemainingFireTicks */
    public void m_7311_(int ticks) {
        remainingFireTicks = ticks;
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // Unlike Minecraft, which first lowers the ticks for a living entity by its Fire
        // Protection enchantment, the full seconds × 20 is used here. Both keep the longer of the
        // old and new burn.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** displayFireAnimation: whether the entity is drawn burning (the mod's client mixin targets it by name). */
    public boolean displayFireAnimation() {
        return m_6060_() && !m_5833_();
    }

    /** isInvisible */
    public boolean m_20145_() {
        return invisible;
    }

    /** setInvisible */
    public void m_6842_(boolean value) {
        invisible = value;
    }

    /** addTag */
    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /** getTags */
    public Set<String> m_19880_() {
        return tags;
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** getEyeY */
    public double m_20188_() {
        return position.f_82480_ + type.getHeight() * 0.85;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(position.f_82479_, m_20188_(), position.f_82481_);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.containing(position);
    }

    /** setPos(Vec3) */
    public void m_146884_(Vec3 pos) {
        position = pos;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double half = m_20205_() / 2.0;
        return new AABB(position.f_82479_ - half, position.f_82480_, position.f_82481_ - half,
                position.f_82479_ + half, position.f_82480_ + m_20206_(), position.f_82481_ + half);
    }

    /** getBbWidth */
    public float m_20205_() {
        return type.getWidth();
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.getHeight();
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        double dx = m_20185_() - other.m_20185_();
        double dy = m_20186_() - other.m_20186_();
        double dz = m_20189_() - other.m_20189_();
        return dx * dx + dy * dy + dz * dz;
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0f);
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTick) {
        // The partial tick is ignored here, unlike Minecraft, which interpolates between the
        // previous and the current rotation when the partial tick is below 1.
        return Vec3.m_82498_(xRot, yRot);
    }

    /** setPos(x, y, z) */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float value) {
        yRot = value;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float value) {
        xRot = value;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement(Vec3) */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean value) {
        onGround = value;
    }

    /** isSprinting */
    public boolean m_20142_() {
        return sprinting;
    }

    /** setSprinting */
    public void m_6858_(boolean value) {
        sprinting = value;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** Forge's IForgeEntity.getPersistentData: one mutable tag per entity, kept across calls. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** Loads what another entity's save holds: here, Forge's persistent data. */
    public void loadSaved(Entity saved) {
        persistentData = saved.persistentData == null ? null : saved.persistentData.copy();
    }

    /** tick: the base entity tick (fire burns down). */
    public void m_8119_() {
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        // Unlike Minecraft, a fire-immune entity burns down at the same one tick per tick instead
        // of four, and it is still hurt every 20 ticks. Being in lava is not checked either.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0f);
            remainingFireTicks--;
        }
    }

    /** defineSynchedData (abstract in Minecraft; the stand-in syncs nothing) */
    protected void m_8097_() {
    }

    /** readAdditionalSaveData (abstract in Minecraft; the stand-in saves nothing) */
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData (abstract in Minecraft) */
    protected void m_7380_(CompoundTag tag) {
    }

    /** getAddEntityPacket (abstract in Minecraft) */
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + "]";
    }
}
