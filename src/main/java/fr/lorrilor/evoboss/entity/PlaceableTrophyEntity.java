package fr.lorrilor.evoboss.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Trophy placed by PlaceableTrophyItem against a block face. It turns back into its item when a
 * player hits it or when its support block no longer has a sturdy face on that side.
 */
public abstract class PlaceableTrophyEntity extends Entity implements GeoEntity {
    /**
     * Synced because the trophy models read it on the client to turn their root bone.
     */
    private static final EntityDataAccessor<Float> DISPLAY_YAW =
            SynchedEntityData.defineId(PlaceableTrophyEntity.class, EntityDataSerializers.FLOAT);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private Direction attachedFace = Direction.UP;
    private BlockPos supportPos = BlockPos.ZERO;

    protected PlaceableTrophyEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * The item this trophy drops when it is broken.
     */
    protected abstract Item trophyItem();

    public void setAttachedFace(Direction face) { this.attachedFace = face; }
    public void setSupportPos(BlockPos pos) { this.supportPos = pos; }
    public void setDisplayYaw(float yaw) { this.entityData.set(DISPLAY_YAW, yaw); }
    public float getDisplayYaw() { return this.entityData.get(DISPLAY_YAW); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DISPLAY_YAW, 0.0F);
    }

    @Override
    public void tick() {
        super.tick();
        // The support is checked on the server only, on the same face the item was placed against
        if (!this.level().isClientSide && !this.level().getBlockState(this.supportPos).isFaceSturdy(this.level(), this.supportPos, this.attachedFace)) {
            this.breakTrophy();
        }
    }

    @Override
    public boolean isPickable() {
        return !this.isRemoved();
    }

    /**
     * Only a hit from a player breaks the trophy; any other damage is ignored.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.level().isClientSide || !(source.getEntity() instanceof Player)) return false;
        this.breakTrophy();
        return true;
    }

    private void breakTrophy() {
        this.spawnAtLocation(this.trophyItem());
        this.discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("DisplayYaw", this.getDisplayYaw());
        tag.putString("Face", this.attachedFace.getName());
        tag.putInt("SupportX", this.supportPos.getX());
        tag.putInt("SupportY", this.supportPos.getY());
        tag.putInt("SupportZ", this.supportPos.getZ());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.setDisplayYaw(tag.getFloat("DisplayYaw"));
        this.attachedFace = Direction.byName(tag.getString("Face"));
        this.supportPos = new BlockPos(tag.getInt("SupportX"), tag.getInt("SupportY"), tag.getInt("SupportZ"));
    }

    /**
     * Trophies do not animate, like their item form.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
