/*
 * Picks the model, texture and animation of a BossEffectEntity from its effectType string. base
 * maps the type to one file stem. The three resource getters put that stem into the geo,
 * textures/entity and animations folders, so each effect type needs all three files under the same
 * name. setCustomAnimations then hides the hitbox bone on every call.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.BossEffectEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public class BossEffectModel extends GeoModel<BossEffectEntity> {

    /**
     * effectType() must not return null, because a switch on a null String throws
     * NullPointerException.
     */
    private String base(BossEffectEntity animatable) {
        String type = animatable.effectType();

        return switch (type) {
            case "eldric_lava_spike" -> "eldric_lava_spike";
            case "eldric_slam_fx" -> "eldric_slam_fx";
            case "eldric_megahit_fx" -> "eldric_megahit_fx";
            case "eldric_scrapmetal" -> "eldric_scrapmetal";
            case "eldric_anvil" -> "eldric_anvil";
            // Any type not listed falls back to tower skeleton art. "shield_break" gives
            // tower_skeleton_shield_break, and anything else, such as "slash", gives
            // tower_skeleton_slash_fx.
            default -> "tower_skeleton_" + ("shield_break".equals(type) ? "shield_break" : "slash_fx");
        };
    }

    @Override
    public ResourceLocation getModelResource(BossEffectEntity animatable) {
        // For "eldric_anvil" this resolves to evoboss:geo/eldric_anvil.geo.json, and the other two
        // getters build the matching texture and animation paths.
        return ResourceLocation.fromNamespaceAndPath("evoboss", "geo/" + base(animatable) + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BossEffectEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/" + base(animatable) + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(BossEffectEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("evoboss", "animations/" + base(animatable) + ".animation.json");
    }

    @Override
    public void setCustomAnimations(BossEffectEntity animatable, long instanceId, AnimationState<BossEffectEntity> state) {
        super.setCustomAnimations(animatable, instanceId, state);

        GeoBone hitbox = this.getAnimationProcessor().getBone("hitbox");
        if (hitbox != null) hitbox.setHidden(true);
    }
}
