package jcolumn.greeks;

import jclient.ClientContext;

import jcolumn.Layout;

/**
 * Base of the vega columns of position tables. The vega is read and formatted by the access marker
 * the column is configured with.
 */
public abstract class GreekVegaColumn extends GreekTickerColumn {

    private transient AccessMarkerB valueFormatter;

    protected GreekVegaColumn(int columnId, int width) {
        super(columnId, width);
    }

    /** Binds the column to its layout with the marker that reads and formats its vega; values cached before are dropped. */
    protected void configureGreek(ClientContext context, Layout layout, AccessMarkerB formatter) {
        super.configure(context, layout, getColumnId());
        valueFormatter = formatter;
        clearCache();
    }

    /** The marker the column reads and formats its vega with, as configureGreek set it. */
    protected AccessMarkerB valueFormatter() {
        return valueFormatter;
    }

    /** Drops the values the column keeps between paints. */
    protected abstract void clearCache();
}
