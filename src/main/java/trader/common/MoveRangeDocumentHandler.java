/*
 * Runs after a depth selector is removed: the selector's button comes out of the owner's component
 * list and the selector forgets it.
 */
package trader.common;

import javax.swing.JComponent;

/** After a selector was removed, its button leaves the panel. */
class MoveRangeDocumentHandler implements Runnable {
    final OrderRecordsPanel panel;
    final ItemList item;

    MoveRangeDocumentHandler(OrderRecordsPanel panel, ItemList item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void run() {
        JComponent button = item.getButton();
        if (button != null) {
            PanelOwner.componentsOf(panel.owner).remove(button);
            item.setButton(null);
        }
        // Runs even when there was no button, so the container is always rebuilt from the
        // remaining list.
        PanelOwner.refresh(panel.owner);
    }
}
