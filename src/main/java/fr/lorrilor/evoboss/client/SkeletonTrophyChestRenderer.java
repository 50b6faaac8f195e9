/*
 * Draws placed skeleton trophy chests through GeckoLib with a one-block shadow radius; the
 * per-frame yaw and hidden bone are handled by the model.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.SkeletonTrophyChestEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SkeletonTrophyChestRenderer extends GeoEntityRenderer<SkeletonTrophyChestEntity> {
    public SkeletonTrophyChestRenderer(EntityRendererProvider.Context context) {
        super(context, new SkeletonTrophyChestModel());
        this.shadowRadius = 1.0f;
    }
}
