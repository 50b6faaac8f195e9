// Stand-in for the host (Minecraft): a server with one level. It counts ticks, then ticks the
// level; its commands are registered through RegisterCommandsEvent on the game bus.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return level; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }

    public void tickServer() {
        tickCount++;
        level.tick();
    }
}
