package jalrotor.portfolio;

import trader.configuration.ConfigurationListener;

/** Recomputes and redraws the rows of the portfolio table when the configuration changes. */
class PortfolioConfigListener implements ConfigurationListener {
    private final PortfolioTable table;

    PortfolioConfigListener(PortfolioTable table) {
        this.table = table;
    }

    @Override
    public void onConfigurationChanged() {
        PortfolioTable.getModelOf(table).refreshModels();
        table.repaint();
    }
}
