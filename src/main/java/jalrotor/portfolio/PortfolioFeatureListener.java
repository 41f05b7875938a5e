package jalrotor.portfolio;

import jclient.FeatureRegistry;

/** Rebuilds the columns of the portfolio table when a feature is switched on or off. */
class PortfolioFeatureListener implements FeatureRegistry.FeatureListener {
    private final PortfolioTable table;

    PortfolioFeatureListener(PortfolioTable table) {
        this.table = table;
    }

    @Override
    public void onFeatureChanged(String feature, boolean enabled) {
        table.setColumns(table.tableLayout().columnLayout());
        PortfolioTable.getModelOf(table).fireTableDataChanged();
    }
}
