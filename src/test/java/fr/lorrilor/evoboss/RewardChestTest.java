package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrilor.evoboss.entity.RewardChestEntity;
import fr.lorrilor.evoboss.entity.TowerSkeletonEntity;

import net.minecraft.nbt.CompoundTag;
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

    @Test
    void towerSkeletonLeavesTheChestAtDeathTick145() {
        TestWorld world = new TestWorld();
        TowerSkeletonEntity boss = EvoBoss.TOWER_SKELETON.get().create(world.level);
        CompoundTag tag = boss.saveWithoutId(new CompoundTag());
        tag.putInt("Phase", 4);
        tag.putFloat("Health", 1.0F);
        boss.load(tag);
        boss.moveTo(30.5, 1, 0.5, 0.0F, 0.0F);
        world.level.addFreshEntity(boss);
        assertTrue(world.player.attack(boss, 5.0F));
        world.tick(144);
        assertTrue(world.all(RewardChestEntity.class).isEmpty());
        world.tick(1);
        assertEquals(0, world.only(RewardChestEntity.class).position().distanceTo(boss.position()), 1e-9);
        world.tick(20);
        assertEquals(1, world.all(RewardChestEntity.class).size());
    }
}
