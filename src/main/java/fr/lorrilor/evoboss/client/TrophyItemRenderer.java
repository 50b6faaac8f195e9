/*
 * Draws trophy items through GeckoLib with a single model shared by every trophy kind.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.item.PlaceableTrophyItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class TrophyItemRenderer extends GeoItemRenderer<PlaceableTrophyItem> {
    public TrophyItemRenderer() {
        super(new TrophyItemModel());
    }
}
