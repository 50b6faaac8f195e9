/*
 * Renders the placeable trophy item with GeckoLib, choosing geometry and texture from the item's
 * kind while every kind shares one animation file. Both switches are exhaustive switch expressions
 * over the kind with no default, so adding a kind stops this class compiling until both switches
 * handle it. Unlike the placed trophy models, no yaw rotation is applied here.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.item.PlaceableTrophyItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public final class TrophyItemModel extends GeoModel<PlaceableTrophyItem> {

    @Override
    public ResourceLocation getModelResource(PlaceableTrophyItem item) {
        // CHEST and HEAD reuse the same geometry files as the placed skeleton trophy chest and
        // head entities.
        return switch (item.getKind()) {
            case CHEST -> ResourceLocation.fromNamespaceAndPath("evoboss", "geo/skeleton_trophy_chest.geo.json");
            case HEAD -> ResourceLocation.fromNamespaceAndPath("evoboss", "geo/skeleton_trophy_head.geo.json");
            case IGNEVAR_HEAD -> ResourceLocation.fromNamespaceAndPath("evoboss", "geo/ignevar_trophy_head.geo.json");
            case HYDRA_HEAD -> ResourceLocation.fromNamespaceAndPath("evoboss", "geo/hydra_trophy_head.geo.json");
            case ELDRIC -> ResourceLocation.fromNamespaceAndPath("evoboss", "geo/eldric_trophy.geo.json");
            case BIG_PIG -> ResourceLocation.fromNamespaceAndPath("evoboss", "geo/magma_tank.geo.json");
        };
    }

    @Override
    public ResourceLocation getTextureResource(PlaceableTrophyItem item) {
        // Each texture is paired with the geometry of the same kind in the switch above.
        return switch (item.getKind()) {
            case CHEST -> ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/skeleton_trophy_chest.png");
            case HEAD -> ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/skeleton_trophy_head.png");
            case IGNEVAR_HEAD -> ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/ignevar_trophy_head.png");
            case HYDRA_HEAD -> ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/hydra_trophy_head.png");
            case ELDRIC -> ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/eldric_trophy.png");
            case BIG_PIG -> ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/magma_tank.png");
        };
    }

    @Override
    public ResourceLocation getAnimationResource(PlaceableTrophyItem item) {
        // One animation file for every kind, including the kinds outside the skeleton trophies.
        return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/skeleton_trophies.animation.json");
    }

    @Override
    public void setCustomAnimations(PlaceableTrophyItem item, long instanceId, AnimationState<PlaceableTrophyItem> state) {
        super.setCustomAnimations(item, instanceId, state);

        // Both hide steps run for every kind, and each is skipped when the chosen geometry lacks
        // that bone; the chest entity model hides only hitbox and the head entity model only
        // hitbox mur.
        GeoBone hitbox = this.getAnimationProcessor().getBone("hitbox");
        if (hitbox != null) {
            hitbox.setHidden(true);
        }

        GeoBone wallHitbox = this.getAnimationProcessor().getBone("hitbox mur");
        if (wallHitbox != null) {
            wallHitbox.setHidden(true);
        }

    }
}
