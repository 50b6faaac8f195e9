package fr.lorrilor.evoboss;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

/**
 * The example game's world, built the way the example builds it: the mod loaded by the loader
 * stand-in, a server with the flat stone floor (top at y = 1) and one survival player with
 * permission level 2 at (0.5, 1, 0.5). Ticks run as fast as asked.
 */
final class TestWorld {
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;
    /** What the last tickAndRender printed. */
    String last = "";
    /** Where tickAndRender holds the player before each tick, or null to let it move. */
    Vec3 pin;

    TestWorld() {
        ModLoader.load();
        server = new MinecraftServer();
        player = Main.startWorld(server);
        level = server.overworld();
    }

    /** Runs a line as the player's command, as the example does; the command's result. */
    int command(String line) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    <T extends Entity> List<T> all(Class<T> type) {
        return level.getEntitiesOfClass(type, Level.EVERYWHERE);
    }

    <T extends Entity> T only(Class<T> type) {
        List<T> found = all(type);
        if (found.size() != 1) throw new AssertionError("Expected one " + type.getSimpleName() + ", found " + found.size());
        return found.get(0);
    }

    /** Counts the items of that kind lying in the world as dropped item entities. */
    int dropped(Item item) {
        return all(ItemEntity.class).stream().filter(e -> e.getItem().getItem() == item).mapToInt(e -> e.getItem().getCount()).sum();
    }

    /** Ticks once and renders every entity, as the example does each tick; what that printed. */
    String tickAndRender() {
        return last = printed(() -> {
            if (pin != null) {
                player.moveTo(pin.x, pin.y, pin.z, 0, 0);
                player.setDeltaMovement(Vec3.ZERO);
            }
            tick(1);
            Main.renderAll(level);
        });
    }

    /** Ticks and renders until the printed lines hold the text, at most max ticks: the ticks it took, or -1. */
    int until(int max, String text) {
        return until(max, () -> last.contains(text));
    }

    int until(int max, BooleanSupplier done) {
        for (int t = 1; t <= max; t++) {
            tickAndRender();
            if (done.getAsBoolean()) return t;
        }
        return -1;
    }

    /** What the game printed while the code ran. */
    static String printed(Runnable run) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            run.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }
}
