package fr.lorrilor.evoboss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.lorrilor.evoboss.entity.HydraEntity;

import org.junit.jupiter.api.Test;

class SmokeTest {
    @Test
    void summonsAHydra() {
        TestWorld world = new TestWorld();
        assertEquals(1, world.command("evoboss summon_hydra"));
        world.tick(5);
        assertEquals(1, world.all(HydraEntity.class).size());
    }
}
