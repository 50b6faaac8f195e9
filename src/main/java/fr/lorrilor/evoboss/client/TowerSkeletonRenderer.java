/*
 * Draws the boss through GeckoLib with a shadow radius of 2.5 blocks and no death tilt.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.TowerSkeletonEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class TowerSkeletonRenderer extends GeoEntityRenderer<TowerSkeletonEntity> {
    public TowerSkeletonRenderer(EntityRendererProvider.Context context) {
        super(context, new TowerSkeletonModel());
        this.shadowRadius = 2.5f;
    }

    @Override
    protected float getDeathMaxRotation(TowerSkeletonEntity entity) {
        return 0.0f;
    }
}
