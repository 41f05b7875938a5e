/*
 * When the search window is hidden, switches its search engine off with setActive(false).
 */
package feature.search.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SearchHideListener extends ComponentAdapter {

    final SearchWindow owner;

    SearchHideListener(final SearchWindow owner) {
        this.owner = owner;
    }

    @Override
    public void componentHidden(final ComponentEvent e) {
        SearchWindow.engineOf(owner).setActive(false);
    }
}
