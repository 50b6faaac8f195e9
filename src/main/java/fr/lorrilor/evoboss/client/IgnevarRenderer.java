/*
 * Renders IgnevarEntity through GeckoLib with an IgnevarModel and a wide shadow.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.IgnevarEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class IgnevarRenderer extends GeoEntityRenderer<IgnevarEntity> {
    public IgnevarRenderer(EntityRendererProvider.Context context) {
        super(context, new IgnevarModel());
        // A 4-block shadow radius, second only to the Hydra's 5.
        this.shadowRadius = 4F;
    }

    /** Désactive le basculement du corps pendant la mort. */
    @Override
    protected float getDeathMaxRotation(IgnevarEntity animatable) {
        // HydraRenderer has the same override, so both large bosses stay upright while dying.
        return 0.0F;
    }
}
