package feature.optionseries;

import feature.optionseries.trader.SeriesTrader;

/**
 * The columns of the second table of a stacked option series view: the same series as the
 * first table, shown under it while the strategy builder is stacked.
 */
class SecondarySeriesTableModel extends SeriesTableModel {
    private static final long serialVersionUID = 1L;

    private final OptionSeriesTabablePanel panel;

    SecondarySeriesTableModel(OptionSeriesTabablePanel panel, SeriesTrader trader) {
        super(trader);
        this.panel = panel;
    }

    /** The panel whose stacked view shows the table. */
    OptionSeriesTabablePanel getPanel() {
        return panel;
    }
}
