// Stand-in for the host (NeoForge): a registry entry declared now and bound when its registry fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public ResourceLocation getId() { return key.location(); }

    void bind(T value) { this.value = value; }

    /** Fails before the registry has fired. */
    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present: " + key.location());
        return value;
    }
}
