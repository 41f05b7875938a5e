/*
 * Turns a click on an excluded element's link into selecting that element through the renderer
 * that drew the row.
 */
package feature.search.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.search.ExcludeItem;

/** Selects an excluded element when its link is clicked. */
class ExcludeSelectHandler implements ActionListener {
    final ExcludedRowRenderer owner;
    final ExcludeItem item;

    ExcludeSelectHandler(ExcludedRowRenderer owner, ExcludeItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the stored item goes to the renderer; the click event itself is dropped.
        ExcludedRowRenderer.select(owner, item);
    }
}
