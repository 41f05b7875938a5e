package feature.company.fundamentals.logic;

import feature.selector.SelectionEvent;
import feature.selector.SelectionListener;

/**
 * Rebuilds the selector of a fundamentals view when the selection of features changes, since the
 * sections it offers depend on them.
 */
class SelectorListener implements SelectionListener {

    private final FundamentalsViewPanel view;

    SelectorListener(FundamentalsViewPanel view) {
        this.view = view;
    }

    @Override
    public void selectionChanged(SelectionEvent event) {
        FundamentalsSelectorPanel selector = view.getSelectorPanel();
        if (selector != null) {
            selector.onEcChanged();
        }
    }
}
