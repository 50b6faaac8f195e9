/*
 * Renders EldricTrophyEntity through GeckoLib with an EldricTrophyModel and a small ground shadow.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.EldricTrophyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class EldricTrophyRenderer extends GeoEntityRenderer<EldricTrophyEntity> {
    public EldricTrophyRenderer(EntityRendererProvider.Context context) {
        super(context, new EldricTrophyModel());
        // A 0.8-block radius, the same as the Big Pig and Ignevar trophy renderers.
        this.shadowRadius = 0.8F;
    }
}
