// Stand-in for the host (Minecraft): chat text, either literal or a translation key looked up in
// the loaded language files (the raw key shows when there is no entry).
package net.minecraft.network.chat;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Component {
    private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
    private final String text;
    private final boolean translate;

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component translatable(String key) { return new Component(key, true); }
    public static Component literal(String text) { return new Component(text, false); }

    public String getString() { return translate ? LANGUAGE.getOrDefault(text, text) : text; }

    /** Reads assets/<namespace>/lang/en_us.json from the classpath, if there is one. */
    public static void loadLanguage(String namespace) {
        var in = Component.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            json.entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
