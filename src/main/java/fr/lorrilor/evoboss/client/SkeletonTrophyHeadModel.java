/*
 * Tells GeckoLib how to draw the placed skeleton trophy head, using the animation file it shares
 * with the trophy chest. On each animation pass it hides the bone named hitbox mur and turns the
 * bone named tete about the vertical axis to the entity's display yaw.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.SkeletonTrophyHeadEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public final class SkeletonTrophyHeadModel extends GeoModel<SkeletonTrophyHeadEntity> {

    @Override
    public ResourceLocation getModelResource(SkeletonTrophyHeadEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/skeleton_trophy_head.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SkeletonTrophyHeadEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/skeleton_trophy_head.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SkeletonTrophyHeadEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/skeleton_trophies.animation.json");
    }

    @Override
    public void setCustomAnimations(SkeletonTrophyHeadEntity entity, long instanceId, AnimationState<SkeletonTrophyHeadEntity> state) {
        // The parent's pass runs first, so the hide and rotation below are the last values set on
        // these bones this frame.
        super.setCustomAnimations(entity, instanceId, state);

        GeoBone wallHitbox = this.getAnimationProcessor().getBone("hitbox mur");
        // Each bone lookup may return null when the geometry lacks that name, in which case that
        // step is skipped.
        if (wallHitbox != null) {
            wallHitbox.setHidden(true);
        }

        GeoBone root = this.getAnimationProcessor().getBone("tete");
        if (root != null) {
            // Degrees to radians, so a display yaw of 180 becomes about 3.142.
            root.setRotY((float) Math.toRadians(entity.getDisplayYaw()));
        }
    }
}
