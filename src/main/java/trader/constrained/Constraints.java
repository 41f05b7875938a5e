package trader.constrained;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingUtilities;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

/**
 * Where a constrained window's page is shown: the container that holds the page, and the bounds
 * that container had when it was last found, so a new window can open at the same place.
 */
public class Constraints {

    private Rectangle bounds;

    /** The bounds of the page's container when it was last found; null before that. */
    public Rectangle getBounds() {
        return bounds == null ? null : new Rectangle(bounds);
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds == null ? null : new Rectangle(bounds);
    }

    /**
     * The container holding the page: the one the page was added to, else the window its component
     * sits in. Null when the page is not shown in any container.
     */
    public ActivatableContainer getContainer(Tab tab) {
        if (tab == null) {
            return null;
        }
        ActivatableContainer container = tab.getContainer();
        if (container == null) {
            Component component = tab.getComponent();
            Window window = component == null ? null : SwingUtilities.getWindowAncestor(component);
            container = window instanceof ActivatableContainer ? (ActivatableContainer) window : null;
        }
        if (container != null) {
            bounds = container.getBounds();
        }
        return container;
    }
}
