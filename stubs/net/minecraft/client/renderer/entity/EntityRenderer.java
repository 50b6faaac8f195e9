// Stand-in for the host (Minecraft): renders one kind of entity each frame, and keeps its shadow radius.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract void render(T entity, float partialTick);
}
