/*
 * Renders HydraEntity through GeckoLib with a HydraModel, with no tilt on death.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.HydraEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class HydraRenderer extends GeoEntityRenderer<HydraEntity> {
    public HydraRenderer(EntityRendererProvider.Context context) {
        super(context, new HydraModel());
        // A 5-block shadow radius, the largest of these renderers.
        this.shadowRadius = 5F;
    }

    /**
     * Returning 0 removes the sideways tilt the base renderer applies while a living entity dies.
     */
    @Override
    protected float getDeathMaxRotation(HydraEntity animatable) {
        return 0.0F;
    }
}
