package feature.search.ui;

import java.awt.Rectangle;

/** Run after the rows were rebuilt: scrolls the results back to the top. */
class ScrollToTopTask implements Runnable {
    final SearchResultsPanel owner;

    ScrollToTopTask(SearchResultsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SearchResultsPanel.getScrollPane(owner).getViewport().scrollRectToVisible(new Rectangle(0, 0, 1, 1));
        SearchResultsPanel.getScrollPane(owner).getVerticalScrollBar().setValue(0);
    }
}
