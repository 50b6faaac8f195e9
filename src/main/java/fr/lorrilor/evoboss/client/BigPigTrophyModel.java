/*
 * Supplies fixed asset paths for BigPigTrophyEntity: a magma_tank geometry and texture, plus the
 * animation file the other trophy models also load. It makes no bone changes per frame.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.BigPigTrophyEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class BigPigTrophyModel extends GeoModel<BigPigTrophyEntity> {

    @Override
    public ResourceLocation getModelResource(BigPigTrophyEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/magma_tank.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BigPigTrophyEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/magma_tank.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BigPigTrophyEntity animatable) {
        // The skeleton_trophies animation file is also returned by EldricTrophyModel,
        // HydraTrophyHeadModel and IgnevarTrophyHeadModel, so editing it affects all four
        // trophies.
        return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/skeleton_trophies.animation.json"); }
}
