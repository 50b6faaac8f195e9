/*
 * Renders BigPigTrophyEntity through GeckoLib with a BigPigTrophyModel and a small shadow.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.BigPigTrophyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class BigPigTrophyRenderer extends GeoEntityRenderer<BigPigTrophyEntity> {
    public BigPigTrophyRenderer(EntityRendererProvider.Context context) {
        super(context, new BigPigTrophyModel());
        // 0.8 blocks, the same radius the Eldric and Ignevar trophy renderers use.
        this.shadowRadius = 0.8F;
    }
}
