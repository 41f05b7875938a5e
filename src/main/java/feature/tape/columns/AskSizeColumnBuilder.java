package feature.tape.columns;

import com.ib.chart.timesales.columns.ColoredColumn;

/**
 * Builds the tape's ask size column.
 */
final class AskSizeColumnBuilder {

    /** A new ask size column bound to this factory. */
    ColoredColumn create() {
        return new TapeColumnFactory$Factory$6$1(this);
    }
}
