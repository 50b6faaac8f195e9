/*
 * Renders every BossEffectEntity through a single BossEffectModel, which chooses the assets per
 * effect type.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.BossEffectEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BossEffectRenderer extends GeoEntityRenderer<BossEffectEntity> {
    public BossEffectRenderer(EntityRendererProvider.Context context) {
        super(context, new BossEffectModel());
        // The radius is zero, so no shadow is drawn under these effects.
        this.shadowRadius = 0.0F;
    }
}
