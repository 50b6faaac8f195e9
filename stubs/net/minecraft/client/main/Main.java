// Stand-in for the host (Minecraft client): the example single-player game. It loads the mods
// through the loader stand-in, starts a server with a flat stone floor and one survival player
// (permission level 2), prints the creative tabs (drawing each item as the creative screen does),
// then ticks 20 times a second, runs each line of standard input as that player's command
// ("wait N" holds the next lines for N ticks), renders every entity each tick, and stops at the
// end of input. A player who died respawns at the world spawn.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public final class Main {
    public static final int FLOOR_RADIUS = 64;
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    public static void main(String[] args) throws InterruptedException {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = startWorld(server);
        BuiltInRegistries.CREATIVE_MODE_TAB.entries().values().forEach(Main::printCreativeTab);
        System.out.println("Commands: evoboss summon|summon_hydra|summon_ignevar|summon_eldric, gamemode <mode>, "
                + "tp <x> <y> <z> [yaw], give <item> [count], use <x> <y> <z> <face>, attack [damage], interact, wait <ticks>");

        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(Optional.of(line));
            } catch (IOException e) {
                System.out.println("[host] input closed: " + e.getMessage());
            }
            lines.add(Optional.empty());
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        int waiting = 0;
        long next = System.nanoTime();
        while (true) {
            while (waiting == 0) {
                Optional<String> line = lines.poll();
                if (line == null) break;
                if (line.isEmpty()) return;
                waiting = run(server, player, line.get());
            }
            server.tickServer();
            renderAll(server.overworld());
            if (player.isRemoved()) {
                System.out.println("[player] " + player + " respawns at the world spawn");
                player = spawnPlayer(server.overworld());
            }
            if (waiting > 0) waiting--;
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
    }

    /** Lays the stone floor (its top at y = 1) and adds the player near the world spawn. */
    public static ServerPlayer startWorld(MinecraftServer server) {
        ServerLevel level = server.overworld();
        for (int x = -FLOOR_RADIUS; x <= FLOOR_RADIUS; x++) {
            for (int z = -FLOOR_RADIUS; z <= FLOOR_RADIUS; z++) level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), 0);
        }
        return spawnPlayer(level);
    }

    private static ServerPlayer spawnPlayer(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level, "Player", 2);
        player.moveTo(0.5D, 1.0D, 0.5D, 0.0F, 0.0F);
        level.addFreshEntity(player);
        return player;
    }

    /** Runs a typed line as the player's command; "wait N" returns N, the ticks to hold the next lines. */
    public static int run(MinecraftServer server, ServerPlayer player, String line) {
        String command = line.trim();
        if (command.isEmpty()) return 0;
        if (command.matches("/?wait \\d+")) return Integer.parseInt(command.substring(command.indexOf(' ') + 1));
        System.out.println("> " + command);
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        return 0;
    }

    /** Renders each entity through the renderer registered for its type, as the client does every frame. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void renderAll(ServerLevel level) {
        for (Entity e : level.getAllEntities()) {
            EntityRenderer renderer = rendererFor(e.getType());
            if (renderer != null && !e.isRemoved()) renderer.render(e, 1.0F);
        }
    }

    public static EntityRenderer<?> rendererFor(EntityType<?> type) {
        return RENDERERS.computeIfAbsent(type, t -> {
            EntityRendererProvider<?> provider = ModLoader.renderers().get(t);
            return provider == null ? null : provider.create(new EntityRendererProvider.Context());
        });
    }

    private static void printCreativeTab(CreativeModeTab tab) {
        if (tab.getDisplayItems().isEmpty()) return;
        System.out.println("Creative tab '" + tab.getDisplayName().getString() + "', icon "
                + (tab.getIconItem().isEmpty() ? "none" : drawItem(tab.getIconItem())));
        for (ItemStack stack : tab.getDisplayItems()) System.out.println("  " + drawItem(stack));
    }

    /** Checks the item's model and draws it with its custom renderer if it has one. */
    public static String drawItem(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String model = "assets/" + id.getNamespace() + "/models/item/" + id.getPath() + ".json";
        if (!id.getNamespace().equals("minecraft") && Main.class.getClassLoader().getResource(model) == null) {
            throw new IllegalStateException("Missing item model " + model);
        }
        String line = id + " (" + stack.getItem().getDescription().getString() + ")";
        IClientItemExtensions extensions = IClientItemExtensions.of(stack.getItem());
        if (extensions == IClientItemExtensions.DEFAULT) return line;
        var renderer = extensions.getCustomRenderer();
        renderer.renderByItem(stack);
        return line + " drawn by " + renderer.getClass().getSimpleName();
    }

    private Main() { }
}
