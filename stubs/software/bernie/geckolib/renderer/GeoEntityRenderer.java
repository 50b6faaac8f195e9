// Stand-in for the host (GeckoLib): renders an animatable entity: loads its files, runs its controllers, sets its bones, tips it over when dying.
package software.bernie.geckolib.renderer;

import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    // Animation names already warned about, as "file\nname", for every renderer.
    private static final Set<String> WARNED = ConcurrentHashMap.newKeySet();

    private final GeoModel<T> model;
    private float deathRoll;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** Degrees a dying living entity tips over by once its death has run 20 ticks. */
    protected float getDeathMaxRotation(T animatable) {
        return 90.0F;
    }

    /** The death roll, in degrees, applied at the last render (0 unless that entity was dying). */
    public float getDeathRoll() {
        return deathRoll;
    }

    @Override
    public void render(T entity, float partialTick) {
        boolean moving = entity.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6
                || entity instanceof LivingEntity living && living.walkAnimation.speed() > 0.15F;
        AnimationState<T> state = animate(model, entity, entity.getId(), moving, entity.getType() + "#" + entity.getId());
        model.setCustomAnimations(entity, entity.getId(), state);

        if (entity instanceof LivingEntity living && living.isDeadOrDying()) {
            float fraction = Math.min(1.0F, (living.deathTime + partialTick) / 20.0F);
            deathRoll = fraction * getDeathMaxRotation(entity);
        } else {
            deathRoll = 0.0F;
        }
    }

    /**
     * Shared with GeoItemRenderer: loads the model's files for the animatable, points its bones
     * processor at the geo, and runs every controller of that instance. Prints a line when a
     * controller's animation changed since its last run, and a warning (once per name and file)
     * for an animation name the animation file does not list. Returns the frame's state.
     */
    static <A extends GeoAnimatable> AnimationState<A> animate(GeoModel<A> model, A animatable, long instanceId, boolean moving, String label) {
        Set<String> known = model.loadForRender(animatable);
        ResourceLocation animationFile = model.getAnimationResource(animatable);
        String animationPath = "assets/" + animationFile.getNamespace() + "/" + animationFile.getPath();

        AnimatableManager<A> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        AnimationState<A> state = new AnimationState<>(moving);
        for (AnimationController<A> controller : manager.getAnimationControllers().values()) {
            RawAnimation before = controller.getCurrentRawAnimation();
            controller.process(state);
            RawAnimation now = controller.getCurrentRawAnimation();
            if (!Objects.equals(before, now)) {
                System.out.println("[render] " + label + " " + controller.getName() + ": " + firstStageName(now));
            }
            if (now != null) {
                for (RawAnimation.Stage stage : now.getAnimationStages()) {
                    if (!known.contains(stage.animationName()) && WARNED.add(animationPath + "\n" + stage.animationName())) {
                        System.out.println("[render] warning: animation '" + stage.animationName() + "' not in " + animationPath);
                    }
                }
            }
        }
        return state;
    }

    private static String firstStageName(RawAnimation animation) {
        if (animation == null) {
            return "(stopped)";
        }
        return animation.getAnimationStages().isEmpty() ? "(no stages)" : animation.getAnimationStages().get(0).animationName();
    }
}
