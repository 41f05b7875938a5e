package feature.search.ui;

import trader.common.qfilter.FilterChange;
import trader.common.qfilter.FilterCriteria;

/**
 * Told the last query when the search window hides: the filter field keeps it as its applied text,
 * so focusing the field again brings the query back, selected. It stops once the field is gone.
 */
class FilterHideListener implements FilterCriteria {

    final SearchWindow window;
    final FilteredSearchField panel;
    private volatile boolean attached = true;

    FilterHideListener(final SearchWindow window, final FilteredSearchField panel) {
        this.window = window;
        this.panel = panel;
    }

    @Override
    public void onChange(final FilterChange change) {
        if (attached) {
            panel.setAppliedText(change.getFilter());
        }
    }

    /** The field was removed; later queries are no longer passed to it. */
    void detach() {
        attached = false;
    }
}
