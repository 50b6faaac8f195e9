/*
 * Renders BigPigEntity through GeckoLib with a BigPigModel and a large ground shadow.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.BigPigEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class BigPigRenderer extends GeoEntityRenderer<BigPigEntity> {
    public BigPigRenderer(EntityRendererProvider.Context context) {
        super(context, new BigPigModel());
        // The radius is in blocks, so 2.5 gives a shadow about five blocks across.
        this.shadowRadius = 2.5F;
    }
}
