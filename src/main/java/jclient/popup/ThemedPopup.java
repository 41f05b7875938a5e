package jclient.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import veldaren.ThemedPopupMenu;

import twslaunch.trader.common.Disposable;

/**
 * A themed popup menu attached to a component: it opens on the popup trigger over the component,
 * where subclasses accept the event, until it is destroyed.
 */
public class ThemedPopup implements Disposable {
    private final JComponent owner;
    private final ThemedPopupMenu popup = new ThemedPopupMenu();
    private final MouseAdapter trigger = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            maybeShow(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShow(e);
        }
    };

    public ThemedPopup(JComponent owner) {
        this.owner = owner;
        owner.addMouseListener(trigger);
    }

    public ThemedPopupMenu getPopup() {
        return popup;
    }

    public JComponent getOwner() {
        return owner;
    }

    /** Whether the popup opens for the event; by default for every popup trigger. */
    protected boolean accepts(MouseEvent e) {
        return true;
    }

    private void maybeShow(MouseEvent e) {
        if (e.isPopupTrigger() && popup.getComponentCount() > 0 && accepts(e)) {
            popup.show(owner, e.getX(), e.getY());
        }
    }

    @Override
    public void destroy() {
        owner.removeMouseListener(trigger);
        popup.setVisible(false);
        popup.removeAll();
    }
}
