package feature.productuniverse;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/** The popup that lists the products of the universe, as menu items. */
public class ProductUniversePopup extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    public ProductUniversePopup() {
    }

    /** True when the item sits in this popup, directly or in one of its panels. */
    public boolean containsItem(JMenuItem item) {
        return item != null && SwingUtilities.isDescendingFrom(item, this);
    }
}
