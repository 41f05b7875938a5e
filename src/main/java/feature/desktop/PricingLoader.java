package feature.desktop;

import java.awt.Rectangle;

/**
 * The layout state of a desktop window: whether its layout is locked, and the bounds it keeps
 * while locked (null when it takes its bounds from the window again).
 */
public class PricingLoader {
    private boolean locked;
    private Rectangle bounds;

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Rectangle getBounds() {
        return bounds == null ? null : new Rectangle(bounds);
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds == null ? null : new Rectangle(bounds);
    }
}
