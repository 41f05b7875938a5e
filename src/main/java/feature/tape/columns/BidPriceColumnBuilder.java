package feature.tape.columns;

import com.ib.chart.timesales.columns.ColoredColumn;

/**
 * Builds the tape's bid price column.
 */
final class BidPriceColumnBuilder {

    /** A new bid price column bound to this factory. */
    ColoredColumn create() {
        return new TapeColumnFactory$Factory$4$1(this);
    }
}
