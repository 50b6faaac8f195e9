/*
 * Draws reward chests through GeckoLib with a model created once per renderer and a ground shadow
 * of radius one block.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.RewardChestEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RewardChestRenderer extends GeoEntityRenderer<RewardChestEntity> {
    public RewardChestRenderer(EntityRendererProvider.Context context) {
        super(context, new RewardChestModel());
        this.shadowRadius = 1.0f;
    }
}
