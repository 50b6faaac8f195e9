// Stand-in for the host (GeckoLib): one AnimatableManager per instance id of an animatable, made on first use.
package software.bernie.geckolib.animatable.instance;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

    /** Only keeps the animatable: this runs in its field initialiser, before it is fully built. */
    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    /** The manager of this instance; the first call for an id registers the animatable's controllers. */
    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long id) {
        AnimatableManager<?> manager = managers.get(id);
        if (manager == null) {
            manager = new AnimatableManager<>(animatable);
            managers.put(id, manager);
        }
        return (AnimatableManager<T>) manager;
    }
}
