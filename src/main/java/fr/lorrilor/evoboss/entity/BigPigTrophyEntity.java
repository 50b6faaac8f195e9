/*
 * Placeable trophy entity whose only specific part is returning the big pig trophy item, the same
 * item the boss drops at tick 100 of its death.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class BigPigTrophyEntity extends PlaceableTrophyEntity {
    public BigPigTrophyEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item trophyItem() {
        return EvoBoss.BIG_PIG_TROPHY_ITEM.get();
    }
}
