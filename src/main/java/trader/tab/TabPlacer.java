package trader.tab;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Sizes a new window to the size its content wants and places it over its owner, kept within
 * the screen.
 */
public class TabPlacer {

    public void place(ActivatableContainer container, Dimension size) {
        if (container == null || container.isDocked()) {
            return;
        }
        if (size != null) {
            container.setSize(size);
        }
        Window owner = container.getOwner();
        container.setLocationRelativeTo(owner);
        Rectangle screen = GraphicsEnvironment.isHeadless() ? null
                : GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        if (screen != null) {
            Rectangle b = container.getBounds();
            int x = Math.max(screen.x, Math.min(b.x, screen.x + screen.width - b.width));
            int y = Math.max(screen.y, Math.min(b.y, screen.y + screen.height - b.height));
            container.setLocation(x, y);
        }
    }
}
