/*
 * Places a reward chest 3 blocks from the player and opens it with one interact command. A second
 * interact does nothing, and the chest stays with no loot out for 39 ticks. On the 40th tick the
 * chest is gone and 2 to 4 netherite ingots and 8 to 16 diamonds lie on the ground.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrilor.evoboss.entity.RewardChestEntity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class RewardChestTest {

    @Test
    void openedChestGivesItsRewardAndGoes() {
        TestWorld world = new TestWorld();
        RewardChestEntity chest = EvoBoss.REWARD_CHEST.get().create(world.level);
        chest.moveTo(3.5, 1, 0.5, 0.0F, 0.0F);
        world.level.addFreshEntity(chest);
        world.tick(5);
        assertFalse(chest.isOpened());
        // The command returns how many interactions it made, so the second returning 0 shows that
        // an opened chest ignores further use.
        assertEquals(1, world.command("interact"));
        assertEquals(0, world.command("interact"));
        world.tick(39);
        assertFalse(chest.isRemoved());
        assertTrue(world.all(ItemEntity.class).isEmpty());
        world.tick(1);
        assertTrue(world.all(RewardChestEntity.class).isEmpty());
        int ingots = world.dropped(Items.NETHERITE_INGOT);
        int diamonds = world.dropped(Items.DIAMOND);
        assertTrue(ingots >= 2 && ingots <= 4, "ingots " + ingots);
        assertTrue(diamonds >= 8 && diamonds <= 16, "diamonds " + diamonds);
    }
}
