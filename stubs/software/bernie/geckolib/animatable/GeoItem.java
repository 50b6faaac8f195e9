// Stand-in for the host (GeckoLib): marks an item as animatable.
package software.bernie.geckolib.animatable;

public interface GeoItem extends GeoAnimatable {
}
