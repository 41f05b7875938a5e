/*
 * Redraws the panel's results whenever the result set changes, and is safe to call from any
 * thread.
 */
package feature.search.ui;

import javax.swing.SwingUtilities;

import feature.search.ResultsChangeListener;

/** Shows the panel's current results again, on the event thread. */
class corpEventsKey implements ResultsChangeListener {
    final SearchResultsPanel owner;

    /**
     * The second argument is not used.
     */
    corpEventsKey(SearchResultsPanel owner, ActivateItemAction unused) {
        this.owner = owner;
    }

    @Override
    public void resultsChanged() {
        final Runnable r = () -> {
            final SearchController results = SearchResultsPanel.getResults(owner);
            // No redraw happens while the panel has no controller.
            if (results != null) {
                owner.showResults(results);
            }
        };
        // On the event thread the redraw runs at once; from any other thread it is queued so that
        // Swing is only touched there.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
