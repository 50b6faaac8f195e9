// Stand-in for the host (Minecraft): who runs a command, where, facing which way, with which
// permission level. Failures are told to the source as a printed line.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(Entity entity, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel) {
        this.entity = entity;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public Vec3 getPosition() { return position; }
    /** x is the pitch, y the yaw. */
    public Vec2 getRotation() { return rotation; }
    public ServerLevel getLevel() { return level; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public void sendSuccess(java.util.function.Supplier<Component> message, boolean broadcast) {
        System.out.println("[chat] " + message.get().getString());
    }

    public void sendFailure(Component message) { System.out.println("[chat] error: " + message.getString()); }
}
