// Stand-in for Minecraft's EntityType: a factory, category and size for one kind of entity.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** PLAYER: players are made by the server, never by the factory. */
    public static final EntityType<Player> f_20532_ = register("player", new EntityType<>(null, MobCategory.MISC, 0.6f, 1.8f));

    public static final EntityType<Zombie> ZOMBIE = register("zombie", new EntityType<>(Zombie::new, MobCategory.MONSTER, 0.6f, 1.95f));
    public static final EntityType<Wolf> WOLF = register("wolf", new EntityType<>(Wolf::new, MobCategory.CREATURE, 0.6f, 0.85f));
    public static final EntityType<Arrow> ARROW = register("arrow", new EntityType<>(Arrow::new, MobCategory.MISC, 0.5f, 0.5f));

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** create: a new entity of this type, not yet added to the level. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "EntityType[" + id + "]";
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f;
        private float height = 1.8f;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange: the stand-in's one client sees every entity, so the range is not kept. */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        /** updateInterval: the stand-in's client mirrors its level each tick, so the interval is not kept. */
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height);
        }
    }
}
