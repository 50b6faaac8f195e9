/*
 * Chooses Ignevar effect assets from an entity's effectType. file maps the type to a stem, and
 * each getter builds a path in the ignevar subfolders from it, so every stem needs matching geo,
 * texture and animation files.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.IgnevarEffectEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class IgnevarEffectModel extends GeoModel<IgnevarEffectEntity> {
    private String file(IgnevarEffectEntity animatable) {
        // The type must not be null, because switching on a null String throws
        // NullPointerException. Unknown values fall back to ignevar_groundbreak.
        return switch (animatable.effectType()) {
            case "meteor_telegraph" -> "ignevar_meteor_telegraph";
            // For example, "ground_fx" resolves to evoboss:geo/ignevar/ork_nil_ground_fx.geo.json,
            // plus the matching texture and animation.
            case "ground_fx"        -> "ork_nil_ground_fx";
            case "lava_fx"          -> "ignevar_lava_fx";
            case "groundexplosion"  -> "ignevar_groundexplosion";
            default                 -> "ignevar_groundbreak";
        };
    }
    @Override
    public ResourceLocation getModelResource(IgnevarEffectEntity animatable)     { return ResourceLocation.fromNamespaceAndPath("evoboss",  "geo/ignevar/"       + file(animatable) + ".geo.json"); }
    @Override
    public ResourceLocation getTextureResource(IgnevarEffectEntity animatable)   { return ResourceLocation.fromNamespaceAndPath("evoboss",  "textures/entity/ignevar/" + file(animatable) + ".png"); }
    @Override
    public ResourceLocation getAnimationResource(IgnevarEffectEntity animatable) { return ResourceLocation.fromNamespaceAndPath("evoboss",  "animations/ignevar/"  + file(animatable) + ".animation.json"); }
}
