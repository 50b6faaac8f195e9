// Stand-in for the host (Minecraft): a named-value tag that entities save into. A missing key
// reads as 0, false or "".
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putInt(String key, int v) { values.put(key, v); }
    public void putFloat(String key, float v) { values.put(key, v); }
    public void putDouble(String key, double v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }

    public boolean contains(String key) { return values.containsKey(key); }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0.0F; }
    public double getDouble(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0.0D; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    /**
     * Prints the map in Java's {key=value} form, not the SNBT text the game's tag prints, such as
     * {key:1}.
     */
    @Override
    public String toString() { return values.toString(); }
}
