/*
 * JUnit tests of the placeable trophies. They cover placing one from its item on a block face,
 * which faces and blocks accept it, which way it faces, and how it comes back as a dropped item
 * when hit or when its support goes. Tests place either through the use command, as a player
 * would, or through the use helper, which calls the item's useOn with a chosen block and face.
 * Results are checked through the world's entity lists.
 */
package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorrilor.evoboss.entity.PlaceableTrophyEntity;
import fr.lorrilor.evoboss.entity.SkeletonTrophyHeadEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TrophyTest {
    /**
     * This calls useOn directly, with no command. The stack passed is the one used and counted,
     * not the player's hand.
     */
    private static InteractionResult use(TestWorld world, ItemStack stack, BlockPos pos, Direction face) {
        return stack.getItem().useOn(new UseOnContext(world.level, world.player, stack, pos, face));
    }

    /**
     * Fails unless exactly one item entity is in the world.
     */
    private static Item droppedItem(TestWorld world) {
        return world.only(ItemEntity.class).getItem().getItem();
    }

    @Test
    void placedTrophyComesBackWhenHit() {
        TestWorld world = new TestWorld();
        world.command("give evoboss:skeleton_trophy_head");
        // This uses the held item on the up face of floor block (3, 0, 0). The command gives 1,
        // and the single item leaves the hand empty.
        assertEquals(1, world.command("use 3 0 0 up"));
        assertTrue(world.player.getMainHandItem().isEmpty());
        PlaceableTrophyEntity trophy = world.only(SkeletonTrophyHeadEntity.class);
        // The trophy sits at the centre of that block's top, 0.02 above the floor top at y = 1.
        assertEquals(0, trophy.position().distanceTo(new Vec3(3.5, 1.02, 0.5)), 1e-9);
        assertEquals(1, world.command("attack"));
        world.tick(1);
        assertTrue(world.all(PlaceableTrophyEntity.class).isEmpty());
        assertEquals(EvoBoss.SKELETON_TROPHY_HEAD_ITEM.get(), droppedItem(world));
    }

    @Test
    void placementNeedsAnAllowedSturdyFace() {
        TestWorld world = new TestWorld();
        BlockPos wall = new BlockPos(5, 1, 5);
        world.level.setBlock(wall, Blocks.STONE.defaultBlockState(), 0);
        ItemStack chest = new ItemStack(EvoBoss.SKELETON_TROPHY_CHEST_ITEM.get(), 2);
        ItemStack head = new ItemStack(EvoBoss.HYDRA_TROPHY_HEAD_ITEM.get(), 9);
        // The chest trophy is refused on the wall's north and bottom faces. The head is refused on
        // the bottom face and on faces of the air block at (5, 3, 5). Refused uses keep the stacks
        // at 2 and 9 and place nothing.
        assertEquals(InteractionResult.FAIL, use(world, chest, wall, Direction.NORTH));
        assertEquals(InteractionResult.FAIL, use(world, chest, wall, Direction.DOWN));
        assertEquals(InteractionResult.FAIL, use(world, head, wall, Direction.DOWN));
        assertEquals(InteractionResult.FAIL, use(world, head, new BlockPos(5, 3, 5), Direction.UP));
        assertEquals(InteractionResult.FAIL, use(world, head, new BlockPos(5, 3, 5), Direction.EAST));
        assertEquals(2, chest.getCount());
        assertEquals(9, head.getCount());
        assertTrue(world.all(PlaceableTrophyEntity.class).isEmpty());
        float[] yaws = {180, 0, -90, 90};
        Direction[] sides = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        for (int i = 0; i < sides.length; i++) {
            Direction side = sides[i];
            assertTrue(use(world, head, wall, side).consumesAction(), side.getName());
            // get(i) relies on the list giving trophies in placement order.
            PlaceableTrophyEntity trophy = world.all(PlaceableTrophyEntity.class).get(i);
            // Each head sits 0.515 out from the wall's centre along its face, at mid-height.
            // North, with step z -1, gives (5.5, 1.5, 4.985) and yaw 180.
            Vec3 at = new Vec3(5.5 + side.getStepX() * 0.515, 1.5, 5.5 + side.getStepZ() * 0.515);
            assertEquals(0, trophy.position().distanceTo(at), 1e-9, side.getName());
            assertEquals(yaws[i], trophy.getDisplayYaw(), side.getName());
        }
        assertEquals(5, head.getCount());
        world.player.setGameMode(GameType.CREATIVE);
        // In creative the chest trophy goes onto the wall's top and the stack stays at 2.
        assertTrue(use(world, chest, wall, Direction.UP).consumesAction());
        assertEquals(2, chest.getCount());
    }

    @Test
    void floorTrophyFacesBackTowardThePlacerInRightAngles() {
        TestWorld world = new TestWorld();
        ItemStack stack = new ItemStack(EvoBoss.ELDRIC_TROPHY_ITEM.get(), 16);
        // Each pair is a placer yaw and its expected display yaw. Every expected value is a right
        // angle, -180 is asserted as written rather than 180, and -135, halfway between two right
        // angles, expects 0.
        float[][] cases = {{0, -180}, {60, 90}, {-90, -90}, {170, 0}, {-135, 0}};
        for (float[] c : cases) {
            world.player.setYRot(c[0]);
            use(world, stack, new BlockPos(-8, 0, 3), Direction.UP);
            var trophies = world.all(PlaceableTrophyEntity.class);
            assertEquals(c[1], trophies.get(trophies.size() - 1).getDisplayYaw(), "placer yaw " + c[0]);
        }
    }

    @Test
    void trophyDropsWhenItsSupportGoesAndIgnoresOtherDamage() {
        TestWorld world = new TestWorld();
        BlockPos wall = new BlockPos(5, 1, 5);
        world.level.setBlock(wall, Blocks.STONE.defaultBlockState(), 0);
        use(world, new ItemStack(EvoBoss.IGNEVAR_TROPHY_HEAD_ITEM.get()), wall, Direction.WEST);
        PlaceableTrophyEntity trophy = world.only(PlaceableTrophyEntity.class);
        world.tick(3);
        // The hydra is created only as the attacker of a mob-attack source and is never added.
        // Neither hit harms the trophy, and a tick later nothing has dropped.
        assertFalse(trophy.hurt(world.level.damageSources().mobAttack(EvoBoss.HYDRA.get().create(world.level)), 5.0F));
        assertFalse(trophy.hurt(world.level.damageSources().generic(), 5.0F));
        world.tick(1);
        assertTrue(world.all(ItemEntity.class).isEmpty());
        // Turning the wall to air and ticking once removes the trophy and drops its own item.
        world.level.setBlock(wall, Blocks.AIR.defaultBlockState(), 0);
        world.tick(1);
        assertTrue(trophy.isRemoved());
        assertEquals(EvoBoss.IGNEVAR_TROPHY_HEAD_ITEM.get(), droppedItem(world));
    }
}
