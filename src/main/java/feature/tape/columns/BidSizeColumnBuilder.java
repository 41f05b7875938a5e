package feature.tape.columns;

import com.ib.chart.timesales.columns.ColoredColumn;

/**
 * Builds the tape's bid size column.
 */
final class BidSizeColumnBuilder {

    /** A new bid size column bound to this factory. */
    ColoredColumn create() {
        return new TapeColumnFactory$Factory$3$1(this);
    }
}
