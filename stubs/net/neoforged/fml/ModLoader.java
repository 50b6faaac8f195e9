// Stand-in for the host (FML): finds each mod by its META-INF/neoforge.mods.toml on the classpath,
// builds its mod bus (the real bus), constructs its @Mod class with it and registers its
// @EventBusSubscriber classes (client ones too: the stand-in game is single-player). Then it
// fires the registry events (sounds, entity types, items, creative tabs), the attribute event,
// builds the creative tabs, and on the client side collects the entity renderers and item
// extensions. The example and the tests load mods through here alone.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.ClientExtensionsManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<String> HOST_PACKAGES = List.of("net/minecraft/", "net/neoforged/", "com/mojang/", "software/bernie/");
    private static IEventBus modBus;
    private static Map<EntityType<?>, EntityRendererProvider<?>> renderers;

    /** Loads every mod once; later calls do nothing. */
    public static synchronized void load() {
        if (modBus != null) return;
        Bootstrap.bootStrap();
        IEventBus bus = BusBuilder.builder().build();
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                loadModFile(toml, bus);
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not load mods", e);
        }
        for (Registry<?> registry : BuiltInRegistries.LOADING_ORDER) bus.post(new RegisterEvent(registry));
        bus.post(new EntityAttributeCreationEvent());
        BuiltInRegistries.CREATIVE_MODE_TAB.entries().forEach((id, tab) -> {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
            bus.post(new BuildCreativeModeTabContentsEvent(tab, ResourceKey.create(Registries.CREATIVE_MODE_TAB, id)));
        });
        EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
        bus.post(event);
        renderers = event.getRenderers();
        ClientExtensionsManager.init(BuiltInRegistries.ITEM.entries().values());
        modBus = bus;
    }

    private static void loadModFile(URL toml, IEventBus bus) throws IOException, ReflectiveOperationException, java.net.URISyntaxException {
        List<String> declared = new ArrayList<>();
        try (InputStream in = toml.openStream()) {
            Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) declared.add(m.group(1));
        }
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = root.relativize(p).toString().replace('\\', '/');
                // Nested classes, whose names contain $, are skipped, so a nested @Mod or
                // @EventBusSubscriber class is never registered in this stub. NeoForge's
                // annotation scan does find nested subscriber classes.
                if (!name.endsWith(".class") || name.contains("$") || HOST_PACKAGES.stream().anyMatch(name::startsWith)) continue;
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
            }
        }
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            if (!declared.contains(mod.value())) throw new IllegalStateException("Mod " + mod.value() + " is not declared in " + toml);
            Component.loadLanguage(mod.value());
            // Only a constructor taking just the IEventBus is accepted in this stub. NeoForge also
            // accepts constructors that take the mod container or the Dist.
            c.getConstructor(IEventBus.class).newInstance(bus);
            for (Class<?> s : classes) {
                EventBusSubscriber sub = s.getAnnotation(EventBusSubscriber.class);
                if (sub == null || !sub.modid().equals(mod.value())) continue;
                (sub.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(s);
            }
        }
    }

    public static Map<EntityType<?>, EntityRendererProvider<?>> renderers() { return renderers; }

    private ModLoader() { }
}
