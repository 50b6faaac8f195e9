// Stand-in for the host (NeoForge): asks each item for its client extensions once and remembers them.
package net.neoforged.neoforge.client.extensions.common;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class ClientExtensionsManager {
    private static final Map<Item, IClientItemExtensions> ITEMS = Collections.synchronizedMap(new IdentityHashMap<>());

    private ClientExtensionsManager() {
    }

    /** Calls initializeClient on each item; an item giving extensions twice is an error. */
    public static void init(Iterable<Item> items) {
        for (Item item : items) {
            item.initializeClient(extensions -> {
                if (ITEMS.putIfAbsent(item, extensions) != null) {
                    throw new IllegalStateException("Client item extensions registered twice for " + item);
                }
            });
        }
    }

    static IClientItemExtensions get(Item item) {
        return ITEMS.getOrDefault(item, IClientItemExtensions.DEFAULT);
    }
}
