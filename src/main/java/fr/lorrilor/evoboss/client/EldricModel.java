/*
 * GeckoLib model for EldricEntity. After the normal animation pass, it hides the hitbox bone and
 * shows or hides the two anvil bones according to whether the entity is awakened.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.EldricEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public final class EldricModel extends GeoModel<EldricEntity> {
    @Override
    public ResourceLocation getModelResource(EldricEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/eldric.geo.json"); }
    @Override
    public ResourceLocation getTextureResource(EldricEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/eldric.png"); }
    @Override
    public ResourceLocation getAnimationResource(EldricEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/eldric.animation.json"); }

    @Override
    public void setCustomAnimations(EldricEntity animatable, long instanceId, AnimationState<EldricEntity> state) {
        super.setCustomAnimations(animatable, instanceId, state);
        GeoBone hitbox     = this.getAnimationProcessor().getBone("hitbox");
        if (hitbox != null) hitbox.setHidden(true);
        // Both anvil bones are set from isAwakened() on every call, in both directions. They
        // disappear as soon as the entity reports awakened and reappear if it reports false again.
        GeoBone anvil      = this.getAnimationProcessor().getBone("anvil");
        if (anvil != null) anvil.setHidden(animatable.isAwakened());
        // The null checks skip missing bones, so a geo file without anvil_piece still renders
        // without error.
        GeoBone anvilPiece = this.getAnimationProcessor().getBone("anvil_piece");
        if (anvilPiece != null) anvilPiece.setHidden(animatable.isAwakened());
    }
}
