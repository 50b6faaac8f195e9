/*
 * Tells GeckoLib how to draw the placed skeleton trophy chest: fixed geometry and texture, plus an
 * animation file it shares with the trophy head. On each animation pass it hides the helper bone
 * named hitbox and turns the base bone about the vertical axis to the entity's display yaw.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.SkeletonTrophyChestEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public final class SkeletonTrophyChestModel extends GeoModel<SkeletonTrophyChestEntity> {

    @Override
    public ResourceLocation getModelResource(SkeletonTrophyChestEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/skeleton_trophy_chest.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SkeletonTrophyChestEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/skeleton_trophy_chest.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SkeletonTrophyChestEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/skeleton_trophies.animation.json");
    }

    @Override
    public void setCustomAnimations(SkeletonTrophyChestEntity entity, long instanceId, AnimationState<SkeletonTrophyChestEntity> state) {
        // The parent's pass runs first, so the hide and rotation below are the last values set on
        // these bones this frame.
        super.setCustomAnimations(entity, instanceId, state);

        GeoBone hitbox = this.getAnimationProcessor().getBone("hitbox");
        // A null lookup means the loaded geometry has no bone of that name, and the step is
        // skipped instead of failing.
        if (hitbox != null) {
            hitbox.setHidden(true);
        }

        GeoBone root = this.getAnimationProcessor().getBone("base");
        if (root != null) {
            // Display yaw is in degrees and the bone takes radians, so a yaw of 90 becomes about
            // 1.571.
            root.setRotY((float) Math.toRadians(entity.getDisplayYaw()));
        }
    }
}
