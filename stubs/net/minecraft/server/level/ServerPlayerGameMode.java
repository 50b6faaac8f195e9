// Stand-in for the host (Minecraft): the game mode a player is in.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    public GameType getGameModeForPlayer() { return gameType; }

    void setGameModeForPlayer(GameType gameType) { this.gameType = gameType; }
}
