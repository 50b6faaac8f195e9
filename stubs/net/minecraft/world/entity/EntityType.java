// Stand-in for the host (Minecraft): an entity type with its factory, size and tracking range.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", null, 0.6F, 1.8F, 32);
    public static final EntityType<ItemEntity> ITEM = vanilla("item", ItemEntity::new, 0.25F, 0.25F, 6);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final int clientTrackingRange;
    private final String id;

    private EntityType(EntityFactory<T> factory, float width, float height, int clientTrackingRange, String id) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.clientTrackingRange = clientTrackingRange;
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, float w, float h, int range) {
        EntityType<T> type = new EntityType<>(factory, w, h, range, "minecraft:" + name);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.parse(name), type);
        return type;
    }

    /** A new entity of this type in the level, not yet added to it; null for a type with no factory. */
    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public int clientTrackingRange() { return clientTrackingRange; }

    @Override
    public String toString() { return id; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here, unlike Minecraft, which keeps it for spawning.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** In chunks of 16 blocks. */
        public Builder<T> clientTrackingRange(int chunks) {
            this.clientTrackingRange = chunks;
            return this;
        }

        /**
         * The interval is ignored; Minecraft stores it as how often tracked entity updates are
         * sent.
         */
        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, width, height, clientTrackingRange, id);
        }
    }
}
