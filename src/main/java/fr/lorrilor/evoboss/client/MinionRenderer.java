/*
 * Draws each minion through GeckoLib with a model created once per renderer and a ground shadow of
 * radius half a block.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.TowerSkeletonMinionEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MinionRenderer extends GeoEntityRenderer<TowerSkeletonMinionEntity> {
    public MinionRenderer(EntityRendererProvider.Context context) {
        super(context, new MinionModel());
        this.shadowRadius = 0.5f;
    }
}
