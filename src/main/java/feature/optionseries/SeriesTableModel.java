package feature.optionseries;

import feature.optionseries.trader.SeriesTrader;

import trader.option.data.OptionDataTableView;

/**
 * The columns of an option series table (calls, the strike in the middle, puts), for the trader
 * whose series the table shows.
 */
public class SeriesTableModel extends OptionDataTableView {
    private static final long serialVersionUID = 1L;

    private volatile SeriesTrader trader;

    public SeriesTableModel(SeriesTrader trader) {
        this.trader = trader;
    }

    /** The trader of the table; null once released. */
    public SeriesTrader getTrader() {
        return trader;
    }

    /** Lays the columns out again from the layout, as the view was reset. */
    public void resetColumnLayout() {
        resetColumns();
    }

    /** Lets go of the trader and of the listeners of the columns. */
    public void release() {
        trader = null;
        for (javax.swing.event.TableColumnModelListener l : getColumnModelListeners()) {
            removeColumnModelListener(l);
        }
    }

    /** The trader whose series the columns show, as the column cells see it. */
    static trader.option.OptionContext accessTrader(SeriesTableModel model) {
        return model.trader;
    }

    /** The trader of the columns now; null once released. */
    static SeriesTrader accessCurrentTrader(SeriesTableModel model) {
        return model.trader;
    }

    /** The trader that owns the columns, whose settings give their font. */
    static SeriesTrader accessOwner(SeriesTableModel model) {
        return model.trader;
    }
}
