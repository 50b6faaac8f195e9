/*
 * Places a trophy entity against a block when the item is used on one of that block's faces, and
 * renders the item in hand through GeckoLib. useOn first checks the clicked face and that it is
 * sturdy. On the server only, it then creates the entity from the supplied type, positions and
 * orients it, spawns it and consumes one item. The client side only reports success.
 * initializeClient supplies a lazily built custom renderer, and the animatable cache built at
 * construction is handed to GeckoLib.
 */
package fr.lorrilor.evoboss.item;

import fr.lorrilor.evoboss.client.TrophyItemRenderer;
import fr.lorrilor.evoboss.entity.PlaceableTrophyEntity;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Item that places a trophy entity when used on a block side.
 */
public final class PlaceableTrophyItem extends Item implements GeoItem {

    /**
     * Resolved only when the item is used; if create returns null, placement fails without
     * consuming anything.
     */
    private final Supplier<? extends EntityType<? extends PlaceableTrophyEntity>> entityType;
    /**
     * When false, only the top face accepts a trophy.
     */
    private final boolean allowWalls;
    private final TrophyKind kind;
    /**
     * Built from this instance and returned unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public enum TrophyKind { CHEST, HEAD, IGNEVAR_HEAD, HYDRA_HEAD, ELDRIC, BIG_PIG }

    public PlaceableTrophyItem(Supplier<? extends EntityType<? extends PlaceableTrophyEntity>> entityType,
                               boolean allowWalls,
                               TrophyKind kind,
                               Properties properties) {
        super(properties);
        this.entityType = entityType;
        this.allowWalls = allowWalls;
        this.kind = kind;
    }

    public TrophyKind getKind() { return kind; }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Direction face = context.getClickedFace();
        // DOWN is always rejected, and the four side faces pass only when allowWalls is set.
        if (face == Direction.DOWN || (!allowWalls && face != Direction.UP)) {
            return InteractionResult.FAIL;
        }

        Level level = context.getLevel();
        BlockPos supportPos = context.getClickedPos();

        // The clicked block must have a sturdy face on that side.
        if (!level.getBlockState(supportPos).isFaceSturdy(level, supportPos, face)) {
            return InteractionResult.FAIL;
        }

        // Spawning and item consumption happen only on the server, while both sides return a
        // success result from the final line.
        if (!level.isClientSide) {
            PlaceableTrophyEntity trophy = entityType.get().create(level);
            if (trophy == null) return InteractionResult.FAIL;

            // Spawn the trophy just beyond the clicked face.
            final Vec3 spawnPos;
            if (face == Direction.UP) {
                // Floor mount: center the trophy on the block above, slightly raised.
                spawnPos = Vec3.atBottomCenterOf(supportPos.above()).add(0, 0.02, 0);
            } else {
                // Wall mount example: for an EAST face at x = 10, x becomes 10.5 + 1 * 0.515 =
                // 11.015, just outside the face. y stays at mid-block height because side faces
                // step only in x or z.
                double x = supportPos.getX() + 0.5;
                double y = supportPos.getY() + 0.5;
                double z = supportPos.getZ() + 0.5;
                double offset = 0.5 + 0.015;
                x += face.getStepX() * offset;
                z += face.getStepZ() * offset;
                spawnPos = new Vec3(x, y, z);
            }
            trophy.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
            trophy.setAttachedFace(face);
            trophy.setSupportPos(supportPos);
            // Floor mounts snap the placer's facing to 90° steps; wall mounts face away from the wall.
            final float displayYaw;
            if (face == Direction.UP) {
                // With no player, yaw 0 gives (180 + 45) / 90 = 2.5, floor 2, so the trophy faces
                // 180.
                float placerYaw = context.getPlayer() == null ? 0f : context.getPlayer().getYRot();
                // Rounds to the nearest 90° step, facing back toward the placer; the result stays
                // within -180..180. Example: placer yaw 30 gives 180 - 30 = 150, (150 + 45) / 90 =
                // 2.17, floor 2, giving 180.
                displayYaw = Mth.floor((Mth.wrapDegrees(180f - placerYaw) + 45f) / 90f) * 90f;
            } else {
                // Only side faces reach this switch, since UP is handled above and DOWN was
                // rejected, so default covers no face in practice.
                displayYaw = switch (face) {
                    case NORTH -> 180f;
                    case SOUTH -> 0f;
                    case WEST -> -90f;
                    case EAST -> 90f;
                    default -> 0f;
                };
            }
            trophy.setDisplayYaw(displayYaw);
            // Entity rotation is zeroed, and orientation travels through displayYaw instead.
            // Setting yRotO as well keeps the previous-tick value equal, so rotation does not
            // interpolate from a stale angle on the first frame.
            trophy.setYRot(0f);
            trophy.yRotO = 0f;
            level.addFreshEntity(trophy);

            // Creative players with instabuild keep the stack, while a context without a player
            // still uses up one item.
            if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) {
                context.getItemInHand().shrink(1);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private TrophyItemRenderer renderer;
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Created on first request and then reused by this extension instance.
                if (renderer == null) renderer = new TrophyItemRenderer();
                return renderer;
            }
        });
    }

    /**
     * No animation controllers are registered for the item form.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
