package feature.optionseries;

import feature.optionseries.trader.SeriesTrader;

import jcolumn.Layout;

import trader.option.OptionContext;

/**
 * The second table of a stacked option series view, shown under the first one while the
 * strategy builder is stacked.
 */
class SecondaryOptionSeriesTable extends PrimaryOptionSeriesTable {
    private static final long serialVersionUID = 1L;

    SecondaryOptionSeriesTable(OptionSeriesTabablePanel panel, SeriesTrader trader, OptionSeriesTableModel rows,
            SeriesTableModel columns, OptionSeriesWindowOwner owner, OptionContext orderContext, Layout layout,
            OptionSeriesModel seriesModel) {
        super(panel, trader, rows, columns, owner, orderContext, layout, seriesModel);
    }

    @Override
    public boolean isStackedViewTable() {
        return true;
    }
}
