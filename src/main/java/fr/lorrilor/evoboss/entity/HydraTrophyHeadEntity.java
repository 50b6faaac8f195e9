/*
 * A placeable trophy entity that declares the hydra trophy head item as its matching item.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class HydraTrophyHeadEntity extends PlaceableTrophyEntity {
    public HydraTrophyHeadEntity(EntityType<?> type, Level level) { super(type, level); }
    @Override protected Item trophyItem() { return EvoBoss.HYDRA_TROPHY_HEAD_ITEM.get(); }
}
