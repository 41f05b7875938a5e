package feature.search.ui;

import trader.common.qfilter.FilterChange;
import trader.common.qfilter.FilterCriteria;
import trader.common.qfilter.QuickFilterPanel;

/**
 * Searches as the user types in a filter field: the search window opens next to the field with the
 * typed text, and closes again when the field is emptied.
 */
class FilterRefreshListener implements FilterCriteria {

    final SearchWindow window;
    final FilteredSearchField panel;
    final SearchTextField field;

    FilterRefreshListener(final SearchWindow window, final FilteredSearchField panel, final SearchTextField field) {
        this.window = window;
        this.panel = panel;
        this.field = field;
    }

    @Override
    public void onChange(final FilterChange change) {
        if (QuickFilterPanel.isBlankOrQuoted(panel.getSearchText())) {
            if (window.isVisible() && window.getAnchorComponent() == field) {
                window.dismiss();
            }
            return;
        }
        SearchWindow.showIn(window, field, field);
    }
}
