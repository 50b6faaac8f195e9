// Stand-in for the host (Minecraft): the server's level. Each tick it ticks its entities, drops
// the removed ones and updates which players see which entity (within the type's tracking range,
// chunks x 16 blocks; a player who left the level sees nothing). Particles are printed.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public long getGameTime() { return gameTime; }

    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) e.tick();
        }
        for (Entity e : List.copyOf(entities)) {
            if (!e.isRemoved()) continue;
            for (ServerPlayer p : seenBy.getOrDefault(e, Set.of())) e.stopSeenByPlayer(p);
            seenBy.remove(e);
            entities.remove(e);
            System.out.println("[entity] - " + e + " (" + e.getRemovalReason().getName() + ")");
        }
        updateTracking();
    }

    private void updateTracking() {
        List<ServerPlayer> players = getEntitiesOfClass(ServerPlayer.class, EVERYWHERE);
        for (Entity e : List.copyOf(entities)) {
            Set<ServerPlayer> seers = seenBy.computeIfAbsent(e, k -> new LinkedHashSet<>());
            // Only the type's range is used here; the game also caps it by the server's view
            // distance and needs the player to have the entity's chunk loaded.
            double range = e.getType().clientTrackingRange() * 16.0D;
            for (ServerPlayer p : List.copyOf(seers)) {
                if (!players.contains(p) && seers.remove(p)) e.stopSeenByPlayer(p);
            }
            for (ServerPlayer p : players) {
                if (p == e) continue;
                double dx = p.getX() - e.getX();
                double dz = p.getZ() - e.getZ();
                boolean inRange = dx * dx + dz * dz <= range * range;
                if (inRange && seers.add(p)) e.startSeenByPlayer(p);
                if (!inRange && seers.remove(p)) e.stopSeenByPlayer(p);
            }
        }
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                        double xDist, double yDist, double zDist, double speed) {
        System.out.printf(Locale.ROOT, "[particles] %s x%d at (%.1f, %.1f, %.1f)%n", type.id(), count, x, y, z);
        // Returns the requested count; the game's method returns how many players the particles
        // were sent to.
        return count;
    }
}
