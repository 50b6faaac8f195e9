// Stand-in for the host (Minecraft): what a player does in the stand-in game, as commands:
// gamemode, tp, give, use (the held item on a block face), attack and interact (the nearest
// entity within reach).
package net.minecraft.server.commands;

import java.util.Comparator;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public final class PlayerCommands {
    /**
     * Targets are found in a box reaching 8 blocks out on each side of the player, with no line of
     * sight check; the game's default entity interaction range is 3 blocks.
     */
    private static final double REACH = 8.0D;

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("gamemode").requires(s -> s.hasPermission(2))
                .then(Commands.argument("mode", StringArgumentType.word()).executes(ctx -> {
                    GameType mode = GameType.byName(StringArgumentType.getString(ctx, "mode"));
                    if (mode == null) throw new CommandSyntaxException("Unknown game mode");
                    player(ctx).setGameMode(mode);
                    ctx.getSource().sendSuccess(() -> Component.literal("Game mode set to " + mode.getName()), false);
                    return 1;
                })));
        d.register(Commands.literal("tp").requires(s -> s.hasPermission(2))
                .then(Commands.argument("x", DoubleArgumentType.doubleArg())
                .then(Commands.argument("y", DoubleArgumentType.doubleArg())
                .then(Commands.argument("z", DoubleArgumentType.doubleArg()).executes(ctx -> teleport(ctx, player(ctx).getYRot()))
                .then(Commands.argument("yaw", DoubleArgumentType.doubleArg())
                        .executes(ctx -> teleport(ctx, (float) DoubleArgumentType.getDouble(ctx, "yaw"))))))));
        d.register(Commands.literal("give").requires(s -> s.hasPermission(2))
                .then(Commands.argument("item", StringArgumentType.word()).executes(ctx -> give(ctx, 1))
                .then(Commands.argument("count", DoubleArgumentType.doubleArg())
                        .executes(ctx -> give(ctx, (int) DoubleArgumentType.getDouble(ctx, "count"))))));
        d.register(Commands.literal("use")
                .then(Commands.argument("x", DoubleArgumentType.doubleArg())
                .then(Commands.argument("y", DoubleArgumentType.doubleArg())
                .then(Commands.argument("z", DoubleArgumentType.doubleArg())
                .then(Commands.argument("face", StringArgumentType.word()).executes(PlayerCommands::use))))));
        d.register(Commands.literal("attack").executes(ctx -> attack(ctx, -1.0F))
                .then(Commands.argument("damage", DoubleArgumentType.doubleArg())
                        .executes(ctx -> attack(ctx, (float) DoubleArgumentType.getDouble(ctx, "damage")))));
        d.register(Commands.literal("interact").executes(ctx -> {
            ServerPlayer player = player(ctx);
            Entity target = nearest(player);
            var result = target.interact(player, InteractionHand.MAIN_HAND);
            ctx.getSource().sendSuccess(() -> Component.literal("Interacted with " + target + ": " + result), false);
            return result.consumesAction() ? 1 : 0;
        }));
    }

    private static ServerPlayer player(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null || !player.isAlive()) throw new CommandSyntaxException("Only a living player can do that");
        return player;
    }

    private static int teleport(CommandContext<CommandSourceStack> ctx, float yaw) throws CommandSyntaxException {
        ServerPlayer player = player(ctx);
        // Coordinates are plain absolute numbers with no ~ relative form, and pitch is always
        // reset to 0; the game's /tp to coordinates keeps both angles unless told otherwise.
        player.moveTo(DoubleArgumentType.getDouble(ctx, "x"), DoubleArgumentType.getDouble(ctx, "y"),
                DoubleArgumentType.getDouble(ctx, "z"), Mth.wrapDegrees(yaw), 0.0F);
        ctx.getSource().sendSuccess(() -> Component.literal("Teleported to " + player.position() + " facing " + player.getYRot()), false);
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> ctx, int count) throws CommandSyntaxException {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(StringArgumentType.getString(ctx, "item")));
        if (item == null) throw new CommandSyntaxException("Unknown item");
        // Takes no target and replaces whatever the runner holds, cutting the count to one stack
        // and truncating fractions (2.7 gives 2); the game's /give names its targets, adds to the
        // inventory, splits large counts into several stacks and rejects counts below 1.
        ItemStack stack = new ItemStack(item, Math.min(count, item.getMaxStackSize()));
        player(ctx).setMainHandItem(stack);
        ctx.getSource().sendSuccess(() -> Component.literal("Holding " + stack), false);
        return 1;
    }

    private static int use(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = player(ctx);
        Direction face = Direction.byName(StringArgumentType.getString(ctx, "face"));
        if (face == null) throw new CommandSyntaxException("Unknown face");
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) throw new CommandSyntaxException("Nothing in hand");
        Level level = player.level();
        BlockPos pos = BlockPos.containing(DoubleArgumentType.getDouble(ctx, "x"), DoubleArgumentType.getDouble(ctx, "y"), DoubleArgumentType.getDouble(ctx, "z"));
        var result = stack.getItem().useOn(new UseOnContext(level, player, stack, pos, face));
        if (stack.isEmpty()) player.setMainHandItem(ItemStack.EMPTY);
        ctx.getSource().sendSuccess(() -> Component.literal("Used " + stack.getItem() + " on " + face.getName() + " of " + pos + ": " + result + ", holding " + player.getMainHandItem()), false);
        return result.consumesAction() ? 1 : 0;
    }

    private static int attack(CommandContext<CommandSourceStack> ctx, float damage) throws CommandSyntaxException {
        ServerPlayer player = player(ctx);
        Entity target = nearest(player);
        boolean hurt = damage < 0 ? player.attack(target) : player.attack(target, damage);
        ctx.getSource().sendSuccess(() -> Component.literal("Hit " + target + (hurt ? "" : ": no damage")), false);
        return hurt ? 1 : 0;
    }

    private static Entity nearest(ServerPlayer player) throws CommandSyntaxException {
        return player.level().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(REACH),
                        e -> e != player && e.isPickable()).stream()
                .min(Comparator.comparingDouble(player::distanceToSqr))
                .orElseThrow(() -> new CommandSyntaxException("Nothing within reach"));
    }

    private PlayerCommands() { }
}
