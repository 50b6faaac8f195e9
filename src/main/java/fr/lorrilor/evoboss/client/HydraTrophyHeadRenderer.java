/*
 * Renders HydraTrophyHeadEntity through GeckoLib with a HydraTrophyHeadModel.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.HydraTrophyHeadEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class HydraTrophyHeadRenderer extends GeoEntityRenderer<HydraTrophyHeadEntity> {
    public HydraTrophyHeadRenderer(EntityRendererProvider.Context context) {
        super(context, new HydraTrophyHeadModel());
        // A 0.9-block shadow, slightly larger than the 0.8 used by the other trophy renderers.
        this.shadowRadius = 0.9F;
    }
}
