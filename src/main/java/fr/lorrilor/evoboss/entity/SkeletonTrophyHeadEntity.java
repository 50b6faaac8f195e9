/*
 * Placeable trophy variant that only names its drop: PlaceableTrophyEntity handles attachment, the
 * support check and breaking, and calls trophyItem for the skeleton trophy head item.
 */
package fr.lorrilor.evoboss.entity;

import fr.lorrilor.evoboss.EvoBoss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class SkeletonTrophyHeadEntity extends PlaceableTrophyEntity {
    public SkeletonTrophyHeadEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * The same item TowerSkeletonEntity drops 145 ticks into its death animation
     */
    @Override
    protected Item trophyItem() {
        return EvoBoss.SKELETON_TROPHY_HEAD_ITEM.get();
    }
}
