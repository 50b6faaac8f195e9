// Stand-in for the host (Minecraft): fills the vanilla registries before mods load.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;

/**
 * Fills only the spawn-egg tab and player attributes; vanilla fills all registries.
 */
public final class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        CreativeModeTabs.bootstrap();
        DefaultAttributes.put(EntityType.PLAYER, Player.createAttributes().build());
        if (Items.DIAMOND == null) throw new IllegalStateException("Vanilla items missing");
    }

    private Bootstrap() { }
}
