/*
 * Renders IgnevarTrophyHeadEntity through GeckoLib with an IgnevarTrophyHeadModel.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.IgnevarTrophyHeadEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class IgnevarTrophyHeadRenderer extends GeoEntityRenderer<IgnevarTrophyHeadEntity> {
    public IgnevarTrophyHeadRenderer(EntityRendererProvider.Context context) {
        super(context, new IgnevarTrophyHeadModel());
        // A 0.8-block radius, matching the Big Pig and Eldric trophy renderers.
        this.shadowRadius = 0.8F;
    }
}
