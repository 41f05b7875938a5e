/*
 * Handles a click on a web result row by closing the enclosing search window and then letting the
 * source that found the item open it.
 */
package feature.search.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import feature.search.web.WebItem;

/** Opens a web result through the source that found it, closing the search window first. */
class WebSelectHandler implements ActionListener {
    final WebRowRenderer owner;
    final WebItem item;

    WebSelectHandler(WebRowRenderer owner, WebItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Finds the SearchWindow enclosing the renderer's owner component; when the row is not
        // inside one, nothing is closed and only the open step runs.
        final SearchWindow window = (SearchWindow) SwingUtilities.getAncestorOfClass(SearchWindow.class, owner.owner);
        if (window != null) {
            window.dismiss();
        }
        // An item without a target source is not opened, though the window was already closed.
        if (item.getTarget() != null) {
            item.getTarget().open(item);
        }
    }
}
