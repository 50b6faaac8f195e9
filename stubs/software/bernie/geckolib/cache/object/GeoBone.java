// Stand-in for the host (GeckoLib): a named bone of a loaded geo, with the hidden flag and Y rotation models set.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private boolean hidden;
    private float rotY;

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** In radians. */
    public float getRotY() {
        return rotY;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }
}
