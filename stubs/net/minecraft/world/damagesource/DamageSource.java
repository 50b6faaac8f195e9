// Stand-in for the host (Minecraft): one hit: its type and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public boolean is(TagKey<DamageType> tag) { return type.tags().contains(tag); }
    public Entity getEntity() { return causingEntity; }

    @Override
    public String toString() { return type.msgId(); }
}
