package com.ib.chart.axis;

import java.util.function.Supplier;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.Range;

/**
 * A number axis whose visible range is kept inside limits given by a supplier, so zooming and
 * panning cannot leave the data a scrollable chart allows. Without a supplier (or when it gives
 * null) the axis behaves like a plain number axis.
 */
public class ConstrainedRangeNumberAxis extends NumberAxis {

    private Supplier<Range> limitSupplier;

    public ConstrainedRangeNumberAxis() {
        super();
    }

    public ConstrainedRangeNumberAxis(String label) {
        super(label);
    }

    public Supplier<Range> getLimitSupplier() {
        return limitSupplier;
    }

    /** Sets where the limits come from; null removes them. */
    public void setLimitSupplier(Supplier<Range> limitSupplier) {
        this.limitSupplier = limitSupplier;
    }

    @Override
    public void setRange(Range range, boolean turnOffAutoRange, boolean notify) {
        super.setRange(constrain(range), turnOffAutoRange, notify);
    }

    /**
     * A range wider than the limits becomes the limits; a narrower one is shifted inside them,
     * keeping its length. For example limits 0..10 turn 8..12 into 6..10.
     */
    protected Range constrain(Range range) {
        Range limits = limitSupplier == null ? null : limitSupplier.get();
        if (range == null || limits == null || limits.getLength() <= 0) {
            return range;
        }
        if (range.getLength() >= limits.getLength()) {
            return limits;
        }
        if (range.getLowerBound() < limits.getLowerBound()) {
            return Range.shift(range, limits.getLowerBound() - range.getLowerBound());
        }
        if (range.getUpperBound() > limits.getUpperBound()) {
            return Range.shift(range, limits.getUpperBound() - range.getUpperBound());
        }
        return range;
    }
}
