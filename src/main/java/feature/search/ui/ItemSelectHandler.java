/*
 * Turns a click on a local result's link into a row event of the renderer that drew it, for the
 * item bound here.
 */
package feature.search.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.search.local.LocalItem;

/** Selects a local result when its link is clicked. */
class ItemSelectHandler implements ActionListener {
    final LocalRowRenderer owner;
    final LocalItem item;

    ItemSelectHandler(LocalRowRenderer owner, LocalItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event goes to the renderer together with the item, so it can act on how the link was
        // clicked.
        LocalRowRenderer.dispatchRowEvent(owner, item, e);
    }
}
