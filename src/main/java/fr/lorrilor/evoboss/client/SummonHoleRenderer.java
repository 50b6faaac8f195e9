/*
 * Draws summon holes through GeckoLib with a zero shadow radius, so no ground shadow is cast.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.SummonHoleEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SummonHoleRenderer extends GeoEntityRenderer<SummonHoleEntity> {
    public SummonHoleRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonHoleModel());
        this.shadowRadius = 0.0f;
    }
}
