// Stand-in for the host (GeckoLib): a named controller whose handler picks the animation it plays.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;

    /** The animatable is the one the manager serves; transition ticks only blend poses in the game. Neither is kept. */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

    /** The animation this controller plays now, or null when it has none or was stopped. */
    public RawAnimation getCurrentRawAnimation() {
        return currentAnimation;
    }

    /** Runs the handler for one frame; STOP clears the current animation. */
    public PlayState process(AnimationState<T> state) {
        state.withController(this);
        PlayState result = handler.handle(state);
        if (result == PlayState.STOP) {
            currentAnimation = null;
        }
        return result;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
