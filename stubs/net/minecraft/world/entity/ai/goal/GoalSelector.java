// Stand-in for the host (Minecraft): runs a mob's goals by priority. A goal starts when it can and
// no running goal of higher or equal priority holds one of its flags; it stops lower ones that do.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.priority, b.priority));
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.running && !e.goal.canContinueToUse()) stop(e);
        }
        for (Entry e : goals) {
            if (e.running || !e.goal.canUse()) continue;
            boolean blocked = goals.stream().anyMatch(o -> o.running && o.priority <= e.priority && shares(o, e));
            if (blocked) continue;
            goals.stream().filter(o -> o.running && shares(o, e)).forEach(this::stop);
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) {
            if (e.running) e.goal.tick();
        }
    }

    private static boolean shares(Entry a, Entry b) {
        return !Collections.disjoint(a.goal.getFlags(), b.goal.getFlags());
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.stop();
    }

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
