/*
 * Client-side GeckoLib model for BigPigEntity. The three getters return fixed asset paths in the
 * evoboss namespace. On each call, setCustomAnimations hides the hitbox bone after the regular
 * animation pass has run.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.BigPigEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public final class BigPigModel extends GeoModel<BigPigEntity> {
    @Override
    public ResourceLocation getModelResource(BigPigEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/bigpig_mf.geo.json"); }

    @Override
    public ResourceLocation getTextureResource(BigPigEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/bigpig_mf.png"); }

    @Override
    public ResourceLocation getAnimationResource(BigPigEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/bigpig_mf.animation.json"); }

    @Override
    public void setCustomAnimations(BigPigEntity animatable, long instanceId, AnimationState<BigPigEntity> state) {
        // The base pass runs first, so the keyframe animations are applied before the bone is
        // hidden.
        super.setCustomAnimations(animatable, instanceId, state);
        // A geo file without a "hitbox" bone yields null here, and the check skips it. The bone is
        // hidden again on every call.
        GeoBone hitbox = this.getAnimationProcessor().getBone("hitbox");
        if (hitbox != null) hitbox.setHidden(true);
    }
}
