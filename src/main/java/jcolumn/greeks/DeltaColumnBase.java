package jcolumn.greeks;

import ia.GreekFormatter;
import ia.GreekFormatters$DisplayMode;

import jclient.Contract2;
import jclient.TimeValuePosition;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jutils.StringUtils;

/**
 * Base of the delta columns of position rows: a subclass computes the delta of a position, and
 * the formatter given here holds how it is shown.
 */
public abstract class DeltaColumnBase {

    private final GreekDeltaTickerAccessor$Formatter formatter;

    protected DeltaColumnBase(GreekDeltaTickerAccessor$Formatter formatter) {
        this.formatter = formatter;
    }

    /** The formatting options of the column. */
    public GreekDeltaTickerAccessor$Formatter getFormatter() {
        return formatter;
    }

    /** The delta of the position; Double.MAX_VALUE when it is not known. */
    protected abstract double computeDelta(TimeValuePosition position);

    /** The delta a position row shows: the computed delta of the position. */
    protected double positionDelta(TimeValuePosition position) {
        return computeDelta(position);
    }

    /** The delta of the position as a number; Double.MAX_VALUE when it is not known. */
    public double greekValue(TimeValuePosition position) {
        return computeDelta(position);
    }

    /** The delta of the position as cell text; null when it is not known. */
    public String formatGreek(TimeValuePosition position, TopView view, KeepAlivePreference preference, int widthHint) {
        double delta = computeDelta(position);
        return StringUtils.isValueSet(delta) ? formatNumber(delta, widthHint) : null;
    }

    /** The delta of a position row as text; null when it is not known. */
    public String formatPosition(TimeValuePosition position, TopView view, int widthHint) {
        double delta = positionDelta(position);
        return StringUtils.isValueSet(delta) ? formatNumber(delta, widthHint) : null;
    }

    /** The delta as text fitted to widthHint characters; with rounding on, no length limit is passed. */
    public String formatNumber(double delta, int widthHint) {
        int maxLength = formatter != null && formatter.roundValues() ? 0 : widthHint;
        return GreekFormatter.format(delta, maxLength, GreekFormatters$DisplayMode.DEFAULT);
    }

    /**
     * The delta scaled to the contract's displayed prices: times its price scale. Without a view
     * (NONE), for an unknown delta or scale, the delta is returned as it is.
     */
    protected double scaleDelta(Contract2 contract, TopView view, double delta) {
        if (view == null || view == TopView.NONE || Contract2.isNull(contract) || !StringUtils.isValueSet(delta)) {
            return delta;
        }
        double scale = contract.getScale();
        return scale > 0 && scale != Double.MAX_VALUE ? delta * scale : delta;
    }
}
