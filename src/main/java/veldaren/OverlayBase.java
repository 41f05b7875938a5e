package veldaren;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Shows a panel as an overlay over a holder component, in the popup layer of the holder's window,
 * and keeps it over the holder while the holder moves or resizes. A repeatable overlay can be
 * shown again after it was hidden.
 */
public class OverlayBase extends JPanel {

    private final JComponent holder;
    private final boolean repeatable;
    private boolean shownOnce;
    private final ComponentAdapter follower = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            place();
        }

        @Override
        public void componentMoved(ComponentEvent e) {
            place();
        }
    };

    public OverlayBase(JPanel content, JComponent holder, boolean repeatable) {
        super(new BorderLayout());
        this.holder = holder;
        this.repeatable = repeatable;
        add(content, BorderLayout.CENTER);
        setOpaque(false);
        holder.addComponentListener(follower);
    }

    /** Shows the overlay over the holder; a non-repeatable overlay shows only once. */
    public void showOverlay() {
        if (shownOnce && !repeatable) {
            return;
        }
        JRootPane root = SwingUtilities.getRootPane(holder);
        if (root == null) {
            return;
        }
        JLayeredPane layers = root.getLayeredPane();
        if (getParent() != layers) {
            layers.add(this, JLayeredPane.POPUP_LAYER);
        }
        shownOnce = true;
        setVisible(true);
        place();
    }

    public boolean isOverlayShowing() {
        return getParent() != null && isVisible();
    }

    /** Removes the overlay from the window. */
    public void hideOverlay() {
        java.awt.Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.repaint();
        }
    }

    /** Hides the overlay and stops following the holder. */
    public void destroy() {
        hideOverlay();
        holder.removeComponentListener(follower);
    }

    private void place() {
        if (getParent() == null || !holder.isShowing()) {
            return;
        }
        Point p = SwingUtilities.convertPoint(holder, 0, 0, getParent());
        java.awt.Dimension size = getPreferredSize();
        setBounds(p.x, p.y + holder.getHeight(), Math.max(size.width, holder.getWidth()), size.height);
        revalidate();
        repaint();
    }
}
