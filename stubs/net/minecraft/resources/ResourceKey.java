// Stand-in for the host (Minecraft): an interned key naming a registry or an entry in one.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> INTERNED = new ConcurrentHashMap<>();
    /**
     * Only the location is kept; the game's key also keeps its registry's name, which registry()
     * returns and toString prints.
     */
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> registry, ResourceLocation location) {
        return (ResourceKey<T>) INTERNED.computeIfAbsent(registry.location + "/" + location,
                k -> new ResourceKey<>(location));
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(ResourceLocation location) {
        return (ResourceKey<net.minecraft.core.Registry<T>>) INTERNED.computeIfAbsent("root/" + location,
                k -> new ResourceKey<>(location));
    }

    public ResourceLocation location() { return location; }
}
