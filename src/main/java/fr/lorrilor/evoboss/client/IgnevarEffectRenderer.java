/*
 * Renders every IgnevarEffectEntity through a single IgnevarEffectModel, which picks the assets
 * per effect type.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.IgnevarEffectEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class IgnevarEffectRenderer extends GeoEntityRenderer<IgnevarEffectEntity> {
    public IgnevarEffectRenderer(EntityRendererProvider.Context context) {
        super(context, new IgnevarEffectModel());
        // The radius is zero, so these effects cast no shadow.
        this.shadowRadius = 0.0F;
    }
}
