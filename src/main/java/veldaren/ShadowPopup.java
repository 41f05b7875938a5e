/*
 * Shows popup content as a component on the owner window's popup layer rather than in a window of
 * its own. The first place builds a holder that wraps the content in a gray line border and leaves
 * room for the shadow. Each place converts owner coordinates to the layered pane and sizes the
 * holder to its preferred size. Remove detaches the holder; release also drops it, so the next
 * place builds a fresh one.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * A popup drawn inside the owner window, on its popup layer, with a soft shadow below and to
 * the right; placed in the owner's coordinates.
 */
public class ShadowPopup extends PopupPanel {

    private static final int SHADOW = 4;

    private JPanel holder;

    public ShadowPopup(Window owner, PopupContentProvider content) {
        super(owner, content);
    }

    @Override
    public boolean isWindowRelative() {
        return true;
    }

    @Override
    public Window getPopupWindow() {
        return getOwner();
    }

    private JLayeredPane layeredPane() {
        return getOwner() instanceof RootPaneContainer ? ((RootPaneContainer) getOwner()).getLayeredPane() : null;
    }

    @Override
    protected void place(int x, int y) {
        JLayeredPane pane = layeredPane();
        // An owner that is not a root pane container has no layered pane, so nothing is shown.
        if (pane == null) {
            return;
        }
        if (holder == null) {
            holder = new ShadowHolder();
            JComponent c = getContentComponent();
            c.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), c.getBorder()));
            holder.add(c, BorderLayout.CENTER);
        }
        // The layered pane can sit offset from the window corner by insets or a menu bar, hence
        // the conversion.
        Point at = SwingUtilities.convertPoint(getOwner(), x, y, pane);
        Dimension size = holder.getPreferredSize();
        holder.setBounds(at.x, at.y, size.width, size.height);
        // Adding only when it is not yet a child lets repeated calls just move the holder.
        if (holder.getParent() != pane) {
            pane.add(holder, JLayeredPane.POPUP_LAYER);
        }
        holder.setVisible(true);
        holder.revalidate();
        pane.repaint();
    }

    @Override
    protected void remove() {
        if (holder != null && holder.getParent() != null) {
            java.awt.Container parent = holder.getParent();
            parent.remove(holder);
            parent.repaint();
        }
    }

    @Override
    protected void release() {
        remove();
        holder = null;
    }

    /** Holds the content with room for the shadow it paints. */
    private static final class ShadowHolder extends JPanel {

        ShadowHolder() {
            super(new BorderLayout());
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(0, 0, SHADOW, SHADOW));
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(new Color(0, 0, 0, 40));
            // Four translucent layers offset by 4, 3, 2 and 1 pixels overlap most near the
            // content, so the shade is darkest there; each is SHADOW narrower, so the 4-pixel
            // layer ends exactly at the edge.
            for (int i = SHADOW; i > 0; i--) {
                g.fillRect(i, i, getWidth() - SHADOW, getHeight() - SHADOW);
            }
        }
    }
}
