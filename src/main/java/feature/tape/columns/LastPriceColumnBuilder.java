package feature.tape.columns;

import com.ib.chart.timesales.columns.ColoredColumn;
import com.ib.chart.timesales.columns.ColumnManager;

/**
 * Builds the tape's last price column; its columns follow the shared column manager's options.
 */
final class LastPriceColumnBuilder {

    private final ColumnManager columnMgr;

    LastPriceColumnBuilder(ColumnManager columnMgr) {
        this.columnMgr = columnMgr;
    }

    ColumnManager getColumnManager() {
        return columnMgr;
    }

    /** A new last price column bound to this factory and its column manager. */
    ColoredColumn create() {
        return new TapeColumnFactory$Factory$7$1(this, columnMgr);
    }
}
