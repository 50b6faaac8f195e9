/*
 * Asset paths and a per-frame bone hook for HydraTrophyHeadEntity. It reuses the skeleton_trophies
 * animation file shared with the other trophy models.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.HydraTrophyHeadEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/** GeoModel de la tête-trophée de l'Hydre — {@link #setCustomAnimations}
 *  applique le yaw de l'entité sur la racine {@code neck_3_head_4} et masque
 *  le bone {@code hitbox}. */
public final class HydraTrophyHeadModel extends GeoModel<HydraTrophyHeadEntity> {
    @Override
    public ResourceLocation getModelResource(HydraTrophyHeadEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss",      "geo/hydra_trophy_head.geo.json"); }
    @Override
    public ResourceLocation getTextureResource(HydraTrophyHeadEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss",     "textures/entity/hydra_trophy_head.png"); }
    @Override
    public ResourceLocation getAnimationResource(HydraTrophyHeadEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss",  "animations/skeleton_trophies.animation.json"); }

    @Override
    public void setCustomAnimations(HydraTrophyHeadEntity animatable, long instanceId, AnimationState<HydraTrophyHeadEntity> state) {
        // Runs before the bone edits so the keyframes are applied first. The setRotY below then
        // replaces whatever Y rotation the animation gave neck_3_head_4.
        super.setCustomAnimations(animatable, instanceId, state);
        GeoBone root = this.getAnimationProcessor().getBone("neck_3_head_4");
        // The display yaw is treated as degrees and converted; for example, 180 becomes about
        // 3.1416 radians. If the geo file lacks this bone, no rotation is applied.
        if (root != null) root.setRotY((float) Math.toRadians(animatable.getDisplayYaw()));
        GeoBone hitbox = this.getAnimationProcessor().getBone("hitbox");
        // Set after the animation pass on every call, so the bone stays out of the render on each
        // frame.
        if (hitbox != null) hitbox.setHidden(true);
    }
}
