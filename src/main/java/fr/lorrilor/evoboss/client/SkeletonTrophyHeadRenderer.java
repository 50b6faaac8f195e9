/*
 * Draws placed skeleton trophy heads through GeckoLib with a shadow radius of 0.6 blocks, slightly
 * smaller than the trophy chest's.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.SkeletonTrophyHeadEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SkeletonTrophyHeadRenderer extends GeoEntityRenderer<SkeletonTrophyHeadEntity> {
    public SkeletonTrophyHeadRenderer(EntityRendererProvider.Context context) {
        super(context, new SkeletonTrophyHeadModel());
        this.shadowRadius = 0.6f;
    }
}
