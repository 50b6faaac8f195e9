/*
 * Supplies GeckoLib with the geometry, texture and animation files for the minion entity, all
 * under the evoboss namespace. Each getter ignores its entity argument, so every minion is drawn
 * and animated with the same three assets.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.TowerSkeletonMinionEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MinionModel extends GeoModel<TowerSkeletonMinionEntity> {
    @Override
    public ResourceLocation getModelResource(TowerSkeletonMinionEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/tower_skeleton_minion.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TowerSkeletonMinionEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/tower_skeleton_minion.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TowerSkeletonMinionEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/tower_skeleton_minion.animation.json");
    }
}
