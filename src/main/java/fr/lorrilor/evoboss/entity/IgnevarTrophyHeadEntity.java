/*
 * Placeable trophy entity for the Ignevar head; its only own behaviour is returning the registered
 * Ignevar trophy head item from trophyItem.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class IgnevarTrophyHeadEntity extends PlaceableTrophyEntity {
	public IgnevarTrophyHeadEntity(EntityType<?> type, Level level) {
		super(type, level);
	}

	@Override
	protected Item trophyItem() {
		return EvoBoss.IGNEVAR_TROPHY_HEAD_ITEM.get();
	}
}
