package veldaren;

import javax.swing.JMenuItem;

/**
 * Decides whether a menu item is shown and enabled; {@link #update()} applies the decision,
 * e.g. each time the menu opens.
 */
public abstract class MenuItemCondition {

    private final JMenuItem item;

    protected MenuItemCondition(JMenuItem item) {
        this.item = item;
    }

    public JMenuItem getItem() {
        return item;
    }

    public abstract boolean shouldShow();

    public abstract boolean shouldEnable();

    /** Shows or hides and enables or disables the item as the conditions say. */
    public void update() {
        boolean show = shouldShow();
        item.setVisible(show);
        item.setEnabled(show && shouldEnable());
    }
}
