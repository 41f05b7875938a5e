package jclient.popup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A panel shown in a popup window of its own, over the window of the component it pops up from.
 * Hiding it disposes the popup window; the panel can be shown again.
 */
public class PopupPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JWindow popup;

    public PopupPanel() {
        super(new BorderLayout());
    }

    /** Shows the panel at the screen location, owned by the invoker's window. */
    public void showPopup(Component invoker, int screenX, int screenY) {
        hidePopup();
        Window owner = invoker != null ? SwingUtilities.getWindowAncestor(invoker) : null;
        popup = new JWindow(owner);
        popup.getContentPane().add(this, BorderLayout.CENTER);
        popup.pack();
        popup.setLocation(screenX, screenY);
        popup.setVisible(true);
    }

    /** Hides the panel and disposes its popup window. */
    public void hidePopup() {
        if (popup != null) {
            popup.setVisible(false);
            popup.getContentPane().remove(this);
            popup.dispose();
            popup = null;
        }
    }

    public boolean isPopupVisible() {
        return popup != null && popup.isVisible();
    }
}
