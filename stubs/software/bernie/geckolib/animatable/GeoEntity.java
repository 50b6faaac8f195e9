// Stand-in for the host (GeckoLib): marks an entity as animatable.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
