/*
 * Points GeckoLib at the geometry, texture and animation files for the summon hole entity in the
 * evoboss namespace. The entity argument is never read, so every summon hole is drawn and animated
 * from the same three assets.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.SummonHoleEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SummonHoleModel extends GeoModel<SummonHoleEntity> {

    @Override
    public ResourceLocation getModelResource(SummonHoleEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/tower_skeleton_summon_hole.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SummonHoleEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/tower_skeleton_summon_hole.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SummonHoleEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/tower_skeleton_summon_hole.animation.json");
    }
}
