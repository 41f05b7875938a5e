package feature.tape.columns;

import com.ib.chart.timesales.columns.ColoredColumn;

/**
 * Builds the tape's exchange column.
 */
final class ExchangeColumnBuilder {

    /** A new exchange column bound to this factory. */
    ColoredColumn create() {
        return new TapeColumnFactory$Factory$10$1(this);
    }
}
