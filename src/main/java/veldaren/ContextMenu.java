package veldaren;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/**
 * A right-click menu that opens where it fits on the invoker's screen: near a screen edge it
 * opens to the left of or above the click point instead of running off the screen.
 */
public class ContextMenu extends JtsPopupMenu {

    public ContextMenu() {
        super();
    }

    @Override
    public void show(Component invoker, int x, int y) {
        if (invoker == null || !invoker.isShowing()) {
            super.show(invoker, x, y);
            return;
        }
        pack();
        Point p = new Point(x, y);
        SwingUtilities.convertPointToScreen(p, invoker);
        GraphicsConfiguration gc = invoker.getGraphicsConfiguration();
        Rectangle screen = gc != null ? gc.getBounds() : new Rectangle(invoker.getToolkit().getScreenSize());
        java.awt.Dimension size = getPreferredSize();
        int nx = x;
        int ny = y;
        if (p.x + size.width > screen.x + screen.width) {
            nx = x - size.width;
        }
        if (p.y + size.height > screen.y + screen.height) {
            ny = y - size.height;
        }
        super.show(invoker, nx, ny);
    }
}
