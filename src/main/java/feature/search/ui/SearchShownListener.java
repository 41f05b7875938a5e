package feature.search.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Showing the search window activates its engine and focuses the search field. */
class SearchShownListener extends ComponentAdapter {
    final SearchWindow owner;

    SearchShownListener(SearchWindow owner) {
        this.owner = owner;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        owner.setEngineActive(true);
        owner.getSearchField().requestFocusInWindow();
    }
}
