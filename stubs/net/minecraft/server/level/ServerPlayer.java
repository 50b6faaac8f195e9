// Stand-in for the host (Minecraft): a player on the server, with a game mode and a permission
// level for its commands. Health it loses is printed.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;

/**
 * Permission is fixed at construction, unlike Minecraft, which reads the server's operator list;
 * setGameMode also leaves flying unchanged, which Minecraft allows in creative and spectator.
 */
public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private final int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.permissionLevel = permissionLevel;
    }

    public void setGameMode(GameType gameType) {
        gameMode.setGameModeForPlayer(gameType);
        getAbilities().instabuild = gameType == GameType.CREATIVE;
        getAbilities().invulnerable = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
    }

    @Override
    public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        float before = getHealth();
        boolean hurt = super.hurt(source, amount);
        if (hurt) {
            System.out.printf(java.util.Locale.ROOT, "[player] %s lost %.1f health (%s), %.1f left%n",
                    this, before - getHealth(), source, getHealth());
        }
        return hurt;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), (ServerLevel) level(), permissionLevel);
    }
}
