package feature.tape.columns;

import com.ib.chart.timesales.columns.ColoredColumn;

/**
 * Builds the tape's condition column.
 */
final class ConditionColumnBuilder {

    /** A new condition column bound to this factory. */
    ColoredColumn create() {
        return new TapeColumnFactory$Factory$11$1(this);
    }
}
