/*
 * Placeable trophy entity whose only specific part is returning the Eldric trophy item from the
 * mod's registry holder.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class EldricTrophyEntity extends PlaceableTrophyEntity {
    public EldricTrophyEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item trophyItem() {
        return EvoBoss.ELDRIC_TROPHY_ITEM.get();
    }
}
