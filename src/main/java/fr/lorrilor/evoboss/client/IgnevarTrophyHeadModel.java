/*
 * Supplies the ignevar_trophy_head geometry and texture, plus the skeleton_trophies animation
 * shared by the trophy models. It adjusts one bone per frame.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.IgnevarTrophyHeadEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/** GeoModel de la tête-trophée d'Ignevar — {@link #setCustomAnimations}
 *  applique le yaw de l'entité sur la racine "head". */
public final class IgnevarTrophyHeadModel extends GeoModel<IgnevarTrophyHeadEntity> {
    @Override
    public ResourceLocation getModelResource(IgnevarTrophyHeadEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss",      "geo/ignevar_trophy_head.geo.json"); }
    @Override
    public ResourceLocation getTextureResource(IgnevarTrophyHeadEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss",     "textures/entity/ignevar_trophy_head.png"); }
    @Override
    public ResourceLocation getAnimationResource(IgnevarTrophyHeadEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss",  "animations/skeleton_trophies.animation.json"); }

    @Override
    public void setCustomAnimations(IgnevarTrophyHeadEntity animatable, long instanceId, AnimationState<IgnevarTrophyHeadEntity> state) {
        // Must run first, because the setRotY below replaces any Y rotation the animation
        // keyframes gave the head bone.
        super.setCustomAnimations(animatable, instanceId, state);
        GeoBone root = this.getAnimationProcessor().getBone("head");
        // The display yaw is treated as degrees and converted; for example, 45 becomes about
        // 0.7854 radians. If the geo file has no head bone, nothing is rotated.
        if (root != null) root.setRotY((float) Math.toRadians(animatable.getDisplayYaw()));
    }
}
