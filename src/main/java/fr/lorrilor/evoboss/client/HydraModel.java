/*
 * Supplies fixed hydra geometry, texture and animation paths in the evoboss namespace for
 * HydraEntity. It changes no bones after the animation pass, so every bone in the geo file is
 * drawn.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.HydraEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class HydraModel extends GeoModel<HydraEntity> {
    @Override
    public ResourceLocation getModelResource(HydraEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/hydra.geo.json"); }
    @Override
    public ResourceLocation getTextureResource(HydraEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/hydra.png"); }
    @Override
    public ResourceLocation getAnimationResource(HydraEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/hydra.animation.json"); }
}
