package fr.lorrilor.evoboss;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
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
        server.runTicks(ticks);
    }

    <T extends Entity> List<T> all(Class<T> type) {
        return level.getEntitiesOfClass(type, Level.EVERYWHERE);
    }

    <T extends Entity> T only(Class<T> type) {
        List<T> found = all(type);
        if (found.size() != 1) throw new AssertionError("Expected one " + type.getSimpleName() + ", found " + found.size());
        return found.get(0);
    }
}
