package feature.search.ui;

import feature.selector.SelectorEvent;
import feature.selector.SelectorListener;

/** Closes the search window when the search feature is switched off. */
class SearchDisabledListener implements SelectorListener {
    final SearchWindow owner;

    SearchDisabledListener(SearchWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(SelectorEvent event) {
        if (!event.isSelected() && owner.isVisible()) {
            owner.dismiss();
        }
    }
}
