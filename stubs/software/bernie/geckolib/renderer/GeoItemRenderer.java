// Stand-in for the host (GeckoLib): renders an animatable item stack: loads its files, runs its controllers, sets its bones.
package software.bernie.geckolib.renderer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    private final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** Each stack object is its own instance of the item's animations. */
    @Override
    @SuppressWarnings("unchecked")
    public void renderByItem(ItemStack stack) {
        T item = (T) stack.getItem();
        long instanceId = System.identityHashCode(stack);
        AnimationState<T> state = GeoEntityRenderer.animate(model, item, instanceId, false, item + "#" + instanceId);
        model.setCustomAnimations(item, instanceId, state);
    }
}
