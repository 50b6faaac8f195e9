// Stand-in for the host (Minecraft): a boss bar on the server and the players who see it. Players
// added or removed, and the bar shown or hidden, are printed.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) System.out.println("[bossbar] " + player + " now sees '" + name.getString() + "'");
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) System.out.println("[bossbar] " + player + " no longer sees '" + name.getString() + "'");
    }

    public void removeAllPlayers() {
        for (ServerPlayer p : Set.copyOf(players)) removePlayer(p);
    }

    public void setVisible(boolean visible) {
        if (visible != this.visible && !players.isEmpty()) {
            System.out.println("[bossbar] '" + name.getString() + "' " + (visible ? "shown" : "hidden"));
        }
        this.visible = visible;
    }
}
