package feature.pricehistory.ui;

import feature.pricehistory.PriceHistoryRow;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/** The rows of price history data as copied or exported: its rows and whether volumes are abbreviated. */
public class HistoricalDataCellContext extends CellContext<PriceHistoryRow> {

    private volatile boolean abbreviated;

    public HistoricalDataCellContext(ColumnLayout2 columns) {
        super(columns);
    }

    /** Whether large volumes are shown abbreviated (12.5K). */
    public boolean isAbbreviated() {
        return abbreviated;
    }

    public void setAbbreviated(boolean abbreviated) {
        if (this.abbreviated != abbreviated) {
            this.abbreviated = abbreviated;
            fireTableDataChanged();
        }
    }
}
