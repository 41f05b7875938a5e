package portfolio;

import trader.common.qfilter.FilterChange;
import trader.common.qfilter.FilterCriteria;

/**
 * Told of each search of the selector's filter: the view keeps the text and the list is built
 * again from the items whose names hold it.
 */
class FilterChangeListener implements FilterCriteria {
    final PortfolioSelectorPanel owner;

    FilterChangeListener(PortfolioSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(FilterChange change) {
        String text = change.isRemove() || change.getText() == null ? "" : change.getText().trim();
        PortfolioSelectorPanel.getView(owner).setFilterText(text);
        owner.refreshItems();
    }
}
