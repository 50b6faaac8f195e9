/*
 * Supplies fixed asset paths for EldricTrophyEntity and reuses the skeleton_trophies animation
 * file. Its per-frame hook drives one bone from a value read off the entity.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.EldricTrophyEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public final class EldricTrophyModel extends GeoModel<EldricTrophyEntity> {
    @Override
    public ResourceLocation getModelResource(EldricTrophyEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/eldric_trophy.geo.json"); }
    @Override
    public ResourceLocation getTextureResource(EldricTrophyEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/eldric_trophy.png"); }
    @Override
    public ResourceLocation getAnimationResource(EldricTrophyEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/skeleton_trophies.animation.json"); }

    /** Applique le displayYaw de l'entité sur le bone "anvil" de la geo et
     *  masque le bone "hitbox". */
    @Override
    public void setCustomAnimations(EldricTrophyEntity animatable, long instanceId, AnimationState<EldricTrophyEntity> state) {
        // The base pass must run first. The setRotY that follows then overwrites any Y rotation
        // the keyframes gave the anvil bone, so the entity's yaw is what gets drawn.
        super.setCustomAnimations(animatable, instanceId, state);
        GeoBone anvil = this.getAnimationProcessor().getBone("anvil");
        // getDisplayYaw() is treated as degrees and converted to radians for the bone; for
        // example, 90 becomes about 1.5708.
        if (anvil != null) anvil.setRotY((float) Math.toRadians(animatable.getDisplayYaw()));
        GeoBone hitbox = this.getAnimationProcessor().getBone("hitbox");
        if (hitbox != null) hitbox.setHidden(true);
    }
}
