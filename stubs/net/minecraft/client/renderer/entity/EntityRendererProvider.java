// Stand-in for the host (Minecraft): makes an entity type's renderer when the client sets up.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What renderers are built with; nothing is drawn here, so it holds nothing. */
    class Context {
        public Context() {
        }
    }
}
