// Stand-in for the host (Minecraft): the default attribute values of an entity type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) { this.values = Map.copyOf(values); }

    /**
     * A missing attribute throws NullPointerException here (unboxing null); Minecraft throws
     * IllegalArgumentException.
     */
    public double getValue(Attribute attribute) { return values.get(attribute); }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> values = new HashMap<>();

        public Builder add(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public Builder add(Attribute attribute) { return add(attribute, attribute.defaultValue()); }

        public AttributeSupplier build() { return new AttributeSupplier(values); }
    }
}
