/*
 * Builds search requests through UserSearch. Outside layout mode 0, it drops the request for a
 * record whose source RecorderUtil reports as not available, unless allowAll is set. In layout
 * mode 0 the parent's request passes through unchanged.
 */
package feature.search.ui;

import feature.search.UserSearch;
import feature.search.SearchRequest;
import feature.search.SearchSelection;
import feature.search.local.LocalRecord;
import feature.search.recorder.RecorderUtil;

class FilteringSearchSource extends UserSearch {

    final boolean allowAll;
    final SearchController panel;

    FilteringSearchSource(final SearchController resultsPanel, final SearchSelection selection, final boolean filterRecorders) {
        super(selection);

        this.panel = resultsPanel;
        allowAll = filterRecorders;
    }

    @Override
    public SearchRequest createRequest(final LocalRecord selection) {
        final SearchRequest researchRequest = super.createRequest(selection);
        final int layoutMode = SearchWindow.getLayoutMode();

        SearchRequest result = researchRequest;
        if (layoutMode != 0) {
            // A null request from the parent stays null whatever the other checks give.
            result = researchRequest != null && !allowAll && !RecorderUtil.isAvailable(selection.getSource()) ? null : researchRequest;
        }
        return result;
    }
}
