package jcolumn.greeks;

import jclient.TimeValuePosition;

/**
 * Base of the delta columns of position rows: a subclass computes the delta of a position, and
 * the formatter given here holds how it is shown.
 */
public abstract class EdtTask {

    private final GreekDeltaTickerAccessor$Formatter formatter;

    protected EdtTask(GreekDeltaTickerAccessor$Formatter formatter) {
        this.formatter = formatter;
    }

    /** The formatting options of the column. */
    public GreekDeltaTickerAccessor$Formatter getFormatter() {
        return formatter;
    }

    /** The delta of the position; Double.MAX_VALUE when it is not known. */
    protected abstract double computeDelta(TimeValuePosition position);
}
