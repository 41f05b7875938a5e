package jtoolbar;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
 * Menu item that acts on a toolbar item resolved from a mouse event.
 */
abstract class ToolbarItemMenuItem extends JMenuItem {

    // toolbar item resolved from the last mouse event
    private ToolbarItem item;

    /** @return text of this menu item: the label the subclass gives */
    public String getItemLabel() {
        return getLabel();
    }

    /** @return toolbar item for the given mouse event, or null */
    abstract public ToolbarItem createItem(MouseEvent oEvent);

    final JtsToolbar toolbar;

    /**
     * @return toolbar item resolved from the last mouse event
     */
    public ToolbarItem getItem() {
        return item;
    }

    public ToolbarItemMenuItem(JtsToolbar toolbar) {
        super();

        this.toolbar = toolbar;
        // The listener receives both this menu item and the toolbar.
        this.addActionListener(new ThreadStateGuard(this, toolbar));
    }

    // removes the toolbar item from the toolbar
    private void onRemove() {
        ToolbarItemMenuItem menuItem = this;
        ToolbarItem toolItem = menuItem.item;
        // The item comes only from updateItem, so a removal before any resolving event only logs a
        // warning.
        if (toolItem == null) {
            JtsToolbar.getLogger().warn("can't locate toolbar item that corresponds to this button [" + toolItem + "]");
            return;
        }

        // After removal, the toolbar is repacked and the parent container is revalidated. The
        // dispatch then notifies every toolbar and listener.
        toolbar.removeItem(toolItem);

        // repack toolbar
        toolbar.repack();
        Container container = menuItem.getParent();
        if (container != null) {
            container.validate();
            container.repaint();
        }

        // notify toolbars and listeners of the change
        ToolbarManager.dispatch(new BotAction(toolbar));        
    }

    // resolves the item for the event; the menu item is shown only if there is one
    final protected void updateItem(MouseEvent oEvent) {
    	ToolbarItemMenuItem menuItem = this;
        // Each mouse event replaces the previous item, possibly with null.
        menuItem.item = createItem(oEvent);

        if (menuItem.item != null) {
            menuItem.setVisible(true);
            // The label is read after the item is assigned, so getItemLabel can rely on getItem.
            menuItem.setText(getItemLabel());
        } else {
            setVisible(false);
        }
    }

    /** Resolves the item under the mouse event again before the menu shows. */
    public void refresh(MouseEvent oEvent) {
        updateItem(oEvent);
    }

    static void removeItem(ToolbarItemMenuItem item) {
        item.onRemove();
    }
}
