/*
 * GeckoLib model for IgnevarEntity, with fixed assets in the ignevar subfolders. After each normal
 * animation pass, it hides a fixed set of bones through a small helper that skips any bone the geo
 * file does not contain.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.IgnevarEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public final class IgnevarModel extends GeoModel<IgnevarEntity> {
    @Override
    public ResourceLocation getModelResource(IgnevarEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/ignevar/ignevar.geo.json");
    }
    @Override
    public ResourceLocation getTextureResource(IgnevarEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/ignevar/ignevar.png");
    }
    @Override
    public ResourceLocation getAnimationResource(IgnevarEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/ignevar/ignevar.animation.json");
    }

    @Override
    public void setCustomAnimations(IgnevarEntity animatable, long instanceId, AnimationState<IgnevarEntity> state) {
        // The base animations run first. The hiding below is reapplied on every call, so these
        // bones stay hidden on each frame.
        super.setCustomAnimations(animatable, instanceId, state);
        // Seven bones are hidden here. Nothing else in this model sets their visibility, so
        // removing a line is how to show that bone again.
        setHidden("hitbox",      true);
        setHidden("ob_head",     true);
        setHidden("ob_tail_2",   true);
        setHidden("ob_tail_3",   true);
        setHidden("ob_tail_4",   true);
        setHidden("ob_tail_6",   true);
        setHidden("ob_pelvis",   true);
    }

    /**
     * Looks the bone up by its exact name. A misspelt or absent name yields null and is skipped
     * silently, so a typo here raises no error.
     */
    private void setHidden(String boneName, boolean hidden) {
        GeoBone bone = this.getAnimationProcessor().getBone(boneName);
        if (bone != null) bone.setHidden(hidden);
    }
}
