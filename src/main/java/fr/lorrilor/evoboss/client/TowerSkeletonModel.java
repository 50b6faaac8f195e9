/*
 * Drives the boss's GeckoLib model: three fixed asset locations, plus a per-frame pass that shows
 * or hides bones from the entity's state. The pass sorts the boss into sleeping (not awakened and
 * not playing awaken), awakening (playing awaken) or awake, then layers the soul phase, broken
 * shield, shield-break and death flags on top. Every bone is toggled through a helper that skips
 * names absent from the geometry.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.entity.TowerSkeletonEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public final class TowerSkeletonModel extends GeoModel<TowerSkeletonEntity> {
    /**
     * Built once and shared, since none of the locations depends on the entity.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("evoboss", "geo/tower_skeleton.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("evoboss", "textures/entity/tower_skeleton.png");
    private static final ResourceLocation ANIMATIONS = ResourceLocation.fromNamespaceAndPath("evoboss", "animations/tower_skeleton.animation.json");

    @Override
    public ResourceLocation getModelResource(TowerSkeletonEntity entity) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(TowerSkeletonEntity entity) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(TowerSkeletonEntity entity) {
        return ANIMATIONS;
    }

    @Override
    public void setCustomAnimations(TowerSkeletonEntity entity, long instanceId, AnimationState<TowerSkeletonEntity> state) {
        super.setCustomAnimations(entity, instanceId, state);

        boolean awakening = entity.isPlayingAnimation("awaken");
        boolean sleeping = !entity.isAwakened() && !awakening;
        // Awakening progress in seconds at 20 ticks per second, so 70 elapsed ticks gives 3.5 s;
        // outside awakening it is 0, and every check below reads it only together with awakening.
        double animationSeconds = awakening ? entity.getAwakeningElapsedTicks() / 20.0D : 0.0D;

        boolean intro = sleeping || awakening;
        boolean soul = entity.isSoulPhase();
        boolean broken = entity.isShieldBroken();
        boolean breaking = entity.isPlayingAnimation("shield_break_state") || entity.isPlayingAnimation("shield_break_final");
        boolean dying = entity.isPlayingAnimation("death");

        // The throne and back sword show only during the intro, and the right hand shield only
        // while sleeping.
        setHidden("trone", !intro);
        setHidden("right_hand_shield", !sleeping);
        setHidden("back_sword", !intro);

        // Scene shield shows until 3.5 s (70 ticks) of awaken and the hand shield only from 7.5 s
        // (150 ticks), so at 100 ticks, 5 s, neither is drawn.
        boolean sceneShieldVisible = sleeping || (awakening && animationSeconds < 3.5D);
        boolean handShieldVisible = !sleeping
                && (!awakening || animationSeconds >= 7.5D)
                && !broken
                && !breaking
                && !dying;

        setHidden("sword", intro || dying);
        setHidden("shield", !handShieldVisible);
        // Soul parts show only in soul phase when neither the intro nor death is playing.
        setSoulPartsHidden(!soul || intro || dying);
        setHidden("scene_shield", !sceneShieldVisible);
        // Debris and the four pieces appear only while a shield-break animation is playing.
        setHidden("shield_debris", !breaking);
        setHidden("piece_1", !breaking);
        setHidden("piece_2", !breaking);
        setHidden("piece_3", !breaking);
        setHidden("piece_4", !breaking);
        setHidden("death_sword_prop", !dying);

        // Marker and hitbox bones are hidden on every frame, whatever the state.
        setHidden("p_grabbed", true);
        setHidden("hitbox", true);
        setHidden("ob_bodyhitbox", true);
        setHidden("ob_shieldhitbox", true);
        setHidden("flamethrower_origin", true);
        setHidden("flamethower_target", true);
        setHidden("slash_target", true);
    }

    private void setSoulPartsHidden(boolean hidden) {
        setHidden("sword_shard_1", hidden);
        setHidden("sword_shard_2", hidden);
        setHidden("sword_shard_3", hidden);
        setHidden("shard_souls_1", hidden);
        setHidden("shard_souls_2", hidden);
        setHidden("shard_souls_3", hidden);
        setHidden("hand_souls", hidden);
        setHidden("hand_souls_2", hidden);
        setHidden("hand_souls_3", hidden);
    }

    private void setHidden(String boneName, boolean hidden) {
        GeoBone bone = this.getAnimationProcessor().getBone(boneName);
        if (bone != null) {
            bone.setHidden(hidden);
        }
    }
}
