// Stand-in for the host (GeckoLib): names a model's geo, texture and animation files, loads them from the classpath, and gives its bones.
package software.bernie.geckolib.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    // Shared by every model, as the game's resource cache is: a geo is loaded once and keeps its bones.
    private static final Map<ResourceLocation, Map<String, GeoBone>> GEOS = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Set<String>> ANIMATIONS = new ConcurrentHashMap<>();
    private static final Set<ResourceLocation> TEXTURES = ConcurrentHashMap.newKeySet();

    private final AnimationProcessor processor = new AnimationProcessor();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** Called each frame after the controllers ran; models override it to set their bones. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
    }

    public AnimationProcessor getAnimationProcessor() {
        return processor;
    }

    /**
     * Host: loads (or takes from the cache) the geo, animation file and texture this model names
     * for the animatable now, points the processor at that geo's bones, and returns the animation
     * names the animation file lists. A missing or unreadable file throws.
     */
    public Set<String> loadForRender(T animatable) {
        Map<String, GeoBone> bones = geo(getModelResource(animatable));
        Set<String> animations = animations(getAnimationResource(animatable));
        checkTexture(getTextureResource(animatable));
        processor.bones = bones;
        return animations;
    }

    private static Map<String, GeoBone> geo(ResourceLocation location) {
        Map<String, GeoBone> bones = GEOS.get(location);
        if (bones == null) {
            bones = readGeo(location);
            GEOS.put(location, bones);
        }
        return bones;
    }

    private static Set<String> animations(ResourceLocation location) {
        Set<String> names = ANIMATIONS.get(location);
        if (names == null) {
            JsonObject root = readJson(location);
            JsonElement animations = root.get("animations");
            if (animations == null || !animations.isJsonObject()) {
                throw new IllegalStateException("No 'animations' object in animation file " + path(location));
            }
            names = Collections.unmodifiableSet(new LinkedHashSet<>(animations.getAsJsonObject().keySet()));
            ANIMATIONS.put(location, names);
        }
        return names;
    }

    private static void checkTexture(ResourceLocation location) {
        if (!TEXTURES.contains(location)) {
            if (GeoModel.class.getClassLoader().getResource(path(location)) == null) {
                throw new IllegalStateException("Missing texture " + path(location));
            }
            TEXTURES.add(location);
        }
    }

    /** Bedrock geometry: the bone names of minecraft:geometry[0].bones. */
    private static Map<String, GeoBone> readGeo(ResourceLocation location) {
        JsonObject root = readJson(location);
        JsonElement geometries = root.get("minecraft:geometry");
        if (geometries == null || !geometries.isJsonArray() || geometries.getAsJsonArray().isEmpty()) {
            throw new IllegalStateException("No 'minecraft:geometry' in geo file " + path(location));
        }
        JsonObject geometry = geometries.getAsJsonArray().get(0).getAsJsonObject();
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        JsonArray boneArray = geometry.has("bones") ? geometry.getAsJsonArray("bones") : new JsonArray();
        for (JsonElement element : boneArray) {
            JsonElement name = element.getAsJsonObject().get("name");
            if (name == null) {
                throw new IllegalStateException("A bone without a name in geo file " + path(location));
            }
            if (bones.put(name.getAsString(), new GeoBone()) != null) {
                throw new IllegalStateException("Bone '" + name.getAsString() + "' twice in geo file " + path(location));
            }
        }
        return Collections.unmodifiableMap(bones);
    }

    private static JsonObject readJson(ResourceLocation location) {
        String path = path(location);
        InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new IllegalStateException("Missing resource " + path);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Could not read " + path + ": " + e.getMessage(), e);
        }
    }

    private static String path(ResourceLocation location) {
        return "assets/" + location.getNamespace() + "/" + location.getPath();
    }

    /** Gives the bones of the geo last loaded for this model. */
    public static final class AnimationProcessor {
        private Map<String, GeoBone> bones = Map.of();

        private AnimationProcessor() {
        }

        /** The bone of that name in the current geo, or null if it has none. */
        public GeoBone getBone(String name) {
            return bones.get(name);
        }
    }
}
