package feature.optionseries;

import feature.optionseries.trader.SeriesTrader;

import jcolumn.Layout;

import trader.option.OptionContext;

/**
 * The first (main) table of an option series panel. It draws the strategy being built through
 * its own view support and places orders through the trader's order context.
 */
class PrimaryOptionSeriesTable extends OptionSeriesTable {
    private static final long serialVersionUID = 1L;

    private final OptionSeriesTabablePanel panel;
    private final OptionContext orderContext;

    PrimaryOptionSeriesTable(OptionSeriesTabablePanel panel, SeriesTrader trader, OptionSeriesTableModel rows,
            SeriesTableModel columns, OptionSeriesWindowOwner owner, OptionContext orderContext, Layout layout,
            OptionSeriesModel seriesModel) {
        super(trader, rows, columns, owner, layout, new OptionChainViewSupport(), seriesModel);
        this.panel = panel;
        this.orderContext = orderContext;
        tabablePanel(panel);
    }

    /** The panel showing the table. */
    OptionSeriesTabablePanel getPanel() {
        return panel;
    }

    /** The context orders from the table go through. */
    OptionContext getOrderContext() {
        return orderContext;
    }
}
