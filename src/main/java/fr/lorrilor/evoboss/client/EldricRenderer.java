/*
 * Renders EldricEntity through GeckoLib with an EldricModel.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.EldricEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class EldricRenderer extends GeoEntityRenderer<EldricEntity> {
    public EldricRenderer(EntityRendererProvider.Context context) {
        super(context, new EldricModel());
        // A 1.6-block shadow radius, smaller than the Big Pig's 2.5 and larger than the trophies'.
        this.shadowRadius = 1.6F;
    }
}
