// Stand-in for the host (Minecraft): the attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * These carry no bounds here; Minecraft's ranged attributes clamp their values.
     */
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0D);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2.0D);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7D);
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32.0D);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance", 0.0D);
    public static final Attribute ARMOR = new Attribute("armor", 0.0D);

    private Attributes() { }
}
