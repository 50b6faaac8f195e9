// Stand-in for the host (GeckoLib): the controllers of one animatable instance, by name, in registration order.
package software.bernie.geckolib.animation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    /** Asks the animatable for its controllers, once, for this instance. */
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return Collections.unmodifiableMap(controllers);
    }

    @SuppressWarnings("unchecked")
    private void addController(AnimationController<?> controller) {
        if (controllers.containsKey(controller.getName())) {
            throw new IllegalArgumentException("Duplicate animation controller name: " + controller.getName());
        }
        controllers.put(controller.getName(), (AnimationController<T>) controller);
    }

    /** What registerControllers is given: adds controllers to the manager being built. */
    public static class ControllerRegistrar {
        private final AnimatableManager<?> manager;

        private ControllerRegistrar(AnimatableManager<?> manager) {
            this.manager = manager;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                manager.addController(controller);
            }
            return this;
        }
    }
}
