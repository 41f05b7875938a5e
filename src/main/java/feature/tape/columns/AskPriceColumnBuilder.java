package feature.tape.columns;

import com.ib.chart.timesales.columns.ColoredColumn;

/**
 * Builds the tape's ask price column.
 */
final class AskPriceColumnBuilder {

    /** A new ask price column bound to this factory. */
    ColoredColumn create() {
        return new TapeColumnFactory$Factory$5$1(this);
    }
}
