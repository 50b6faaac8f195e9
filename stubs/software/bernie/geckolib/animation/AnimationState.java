// Stand-in for the host (GeckoLib): what a controller's handler is told about one frame of an animatable.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final boolean moving;
    private AnimationController<T> controller;

    public AnimationState(boolean moving) {
        this.moving = moving;
    }

    public boolean isMoving() {
        return moving;
    }

    /** The controller whose handler is running (the last one run, after all of them). */
    public AnimationController<T> getController() {
        return controller;
    }

    void withController(AnimationController<T> controller) {
        this.controller = controller;
    }

    public void setAnimation(RawAnimation animation) {
        controller.setAnimation(animation);
    }

    public PlayState setAndContinue(RawAnimation animation) {
        setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
