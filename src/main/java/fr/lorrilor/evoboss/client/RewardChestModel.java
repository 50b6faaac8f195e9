/*
 * Points GeckoLib at the geometry, texture and animation files for the reward chest entity, whose
 * files carry the tower_skeleton_chest name. No getter reads its entity argument, so every reward
 * chest uses identical assets.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.RewardChestEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RewardChestModel extends GeoModel<RewardChestEntity> {

    @Override
    public ResourceLocation getModelResource(RewardChestEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/tower_skeleton_chest.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RewardChestEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/tower_skeleton_chest.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RewardChestEntity entity) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/tower_skeleton_chest.animation.json");
    }
}
