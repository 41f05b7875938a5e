package trader.common;

import trader.common.activity.FilterListener;

/**
 * Refreshes a portfolio section when the filter of its accounts or contract changes.
 */
class DefinitionSource implements FilterListener {

    private final PortfolioViewLogic logic;

    DefinitionSource(PortfolioViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onFilterChanged() {
        logic.refreshTable();
    }
}
