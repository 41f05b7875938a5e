package feature.selector.menu;

import javax.swing.JPopupMenu;

/**
 * The popup an expander item opens with the items its menu hides; closing it hides it and drops
 * those items, so the next expansion fills it anew.
 */
public class ExpanderPopup extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    public ExpanderPopup() {
    }

    /** Hides the popup and empties it. */
    public void close() {
        setVisible(false);
        removeAll();
    }
}
