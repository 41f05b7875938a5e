package portfolio;

import trader.common.qfilter.FilterChange;
import trader.common.qfilter.FilterCriteria;

/**
 * Told when the selector's filter is removed: the view shows every item again and the list is
 * built anew.
 */
class FilterListener implements FilterCriteria {
    final PortfolioSelectorPanel owner;

    FilterListener(PortfolioSelectorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onChange(FilterChange change) {
        PortfolioSelectorPanel.getView(owner).setFilterText("");
        owner.refreshItems();
    }
}
