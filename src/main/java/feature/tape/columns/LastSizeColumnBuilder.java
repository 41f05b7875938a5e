package feature.tape.columns;

import com.ib.chart.timesales.columns.ColoredColumn;

/**
 * Builds the tape's last size column.
 */
final class LastSizeColumnBuilder {

    /** A new last size column bound to this factory. */
    ColoredColumn create() {
        return new TapeColumnFactory$Factory$8$1(this);
    }
}
