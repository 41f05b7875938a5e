/*
 * Holds one point of a double series in the same shape as the decimal point: a values array whose
 * slot 0 is the base, plus override, preset and clip limit fields that use Double.MAX_VALUE as
 * their unset marker. getEffectiveValue decides what readers see and feeds getValueAt, appendTo,
 * sameAs and applyThreshold. applyThreshold sets a clip limit from a baseline's effective value
 * and a percent threshold. Each call reads the SeriesModes flags afresh, and which flag a method
 * tests differs in places from the decimal point; getEffectiveValue, for one, tests strict mode
 * here.
 */
package cybezo.data.series;

import solleza.data.DataOrigin;
import jutils.Quantity;

import java.util.Objects;

public class DoubleSeriesPoint extends SeriesPoint implements Comparable<DoubleSeriesPoint> {
    /**
     * Slot 0 is the base; Double.MAX_VALUE there means no base value yet, which is how create and
     * reset leave it.
     */
    private double[] values = new double[]{Double.MAX_VALUE};
    /**
     * Written only by setOverride.
     */
    private double preset = Double.MAX_VALUE;
    private double override = Double.MAX_VALUE;
    //    Double.MAX_VALUE when there is none
    private transient double clipLimit = Double.MAX_VALUE;

    public void setBaseValue(double baseValue) {
        values[0] = baseValue;
    }


    /**
     * Both branches test the same condition, so a clip is present whenever clipLimit is not
     * Double.MAX_VALUE.
     */
    public boolean isClipped() {
        return !SeriesModes.isLegacyMode() ? clipLimit != Double.MAX_VALUE : clipLimit != Double.MAX_VALUE;
    }

    /**
     * In strict mode the order is clip limit, then override, then base.
     */
    public double getEffectiveValue() {
        if (SeriesModes.isStrictMode()) {
            if (isClipped()) return clipLimit;
            if (override != Double.MAX_VALUE) return override;
        } else {
            // outside strict mode a clipped point reports its override
            if (isClipped()) return override;
        }
        return getBaseValue();
    }

    /**
     * Returns the live array, not a copy; slot 0 is the raw base.
     */
    public double[] getValues() {
        return values;
    }

    public int size() {
        return values.length;
    }

    /**
     * Slot 0 goes through getEffectiveValue; other indices are read raw and throw at or past
     * size().
     */
    public double getValueAt(int index) {
        if (index == 0) return getEffectiveValue();
        return values[index];
    }

    private double getBaseValue() {
        return values[0];
    }

    public double getPreset() {
        if (SeriesModes.isLegacyMode()) return values[0];
        return preset != Double.MAX_VALUE ? preset : values[0];
    }

    /**
     * Outside strict mode the base is returned even when an override is stored.
     */
    public double getOverride() {
        if (SeriesModes.isStrictMode())
            return override != Double.MAX_VALUE ? override : values[0];
        else
            return values[0];
    }

    public boolean hasOverride() {
        if (SeriesModes.isStrictMode())
            return override != Double.MAX_VALUE;
        else
            return override != Double.MAX_VALUE;
    }

    public DoubleSeriesPoint(boolean valid, long time, long displayTime, double baseValue, Quantity value, boolean flagged, DataOrigin origin) {
        super(valid, time, displayTime, value, flagged, origin);

        setBaseValue(baseValue);
    }

    /**
     * Carries the source's effective value over as the new base, together with its override,
     * preset, clip limit and threshold; appended slots are not copied.
     */
    DoubleSeriesPoint(long time, long displayTime, DoubleSeriesPoint tick) {
        super(tick.isValid(), time, displayTime, tick.getValue(), tick.isFlagged(), tick.origin);
        setBaseValue(tick.getEffectiveValue());
        override = tick.override;
        preset = tick.preset;
        clipLimit = tick.clipLimit;
        threshold = tick.threshold;
    }

    public void reset() {
        values = new double[]{Double.MAX_VALUE};
    }

    /**
     * The base starts at the Double.MAX_VALUE marker and the secondary value at Quantity.ZERO.
     */
    static DoubleSeriesPoint create(long time, long displayTime) {
        return new DoubleSeriesPoint(true, time, displayTime, Double.MAX_VALUE, Quantity.ZERO, false, DataOrigin.invalid);
    }

    /**
     * Here the baseline is used and the percent clip is computed only outside legacy mode, while
     * the decimal point keys the same steps on strict mode.
     */
    public void applyThreshold(SeriesPoint baseline, int threshold) {
        boolean fl = SeriesModes.isLegacyMode();
        if (baseline != null) {
            DoubleSeriesPoint prev = this;
            if (!fl) {
                // Same threshold as before, so the current clip limit is kept.
                if (this.threshold == threshold) return;
                prev = (DoubleSeriesPoint) baseline;
            }
            this.threshold = threshold;
            if (!fl) {
                // Cleared before the effective values are read, so an old clip does not shape the
                // new comparison; Integer.MAX_VALUE then leaves the point unclipped.
                clipLimit = Double.MAX_VALUE;
                if (threshold == Integer.MAX_VALUE) return;
            }

            double lowerDifference = this.getEffectiveValue() - prev.getEffectiveValue();
            if (!fl ? lowerDifference != 0 : lowerDifference != 0) {

                if (!fl) {
                    // Percent change from the baseline. A zero baseline yields 0, so no clip is
                    // set unless the threshold is negative.
                    double pctd = prev.getEffectiveValue() != 0 ? (lowerDifference / prev.getEffectiveValue()) * 100 : 0;
                    if (Math.abs(pctd) > threshold) {
                        double pt = prev.getEffectiveValue();
                        // Worked case with baseline 200 and threshold 10: a point at 230 is +15%,
                        // so clipLimit becomes 200 * 1.1 = 220. A point at 150 is -25% and the
                        // baseline is greater, so it becomes 200 * 0.9 = 180. A point at 215 is
                        // +7.5% and stays unclipped.
                        clipLimit = prev.getEffectiveValue() > this.getEffectiveValue() ? (pt * (1 - threshold / 100.0)) : (pt * (1 + threshold / 100.0));
                    }
                } else {
                    if (prev.getEffectiveValue() > 0) {
                        clipLimit = prev.getEffectiveValue() * getBaseValue();
                    }
                }
            }
        }
    }

    /**
     * Grows the array by one slot per call and copies every existing slot each time.
     */
    public void appendValue(double x) {
        double[] ra = new double[values.length + 1];
        System.arraycopy(values, 0, ra, 0, values.length);
        ra[values.length] = x;
        values = ra;
    }

    /**
     * super.equals is Object identity. In strict mode, different instances still match when their
     * effective values are equal by ==, and their secondary values and validity agree; times are
     * ignored.
     */
    public boolean sameAs(DoubleSeriesPoint tick) {
        boolean fl = SeriesModes.isStrictMode();
        boolean eq = super.equals(tick);
        if (fl) {
            if (eq) return true;
            if (tick == null) return false;
            eq = this.getEffectiveValue() == tick.getEffectiveValue();
            if (!eq) return false;
            eq = Objects.equals(getValue(), tick.getValue());
            if (!eq) return false;
            eq = isValid();
            return eq == tick.isValid();
        }
        return eq;
    }

    /**
     * Outside legacy mode this defers to sameAs; in legacy mode only the runtime type is checked.
     */
    @Override
    public boolean equals(Object obj) {
        boolean fl = SeriesModes.isLegacyMode();
        boolean rv = obj instanceof DoubleSeriesPoint;
        if (!fl) {
            if (!rv) return false;
            rv = sameAs((DoubleSeriesPoint) obj);
        }
        return fl ? rv : (rv ? true : false);
    }

    /**
     * Writes the effective value first, then in strict mode the base when clipped, then
     * SeriesPoint's time fields.
     */
    @Override
    public void appendTo(StringBuilder builder) {
        boolean strict = SeriesModes.isStrictMode();
        builder.append("tick[ value: ").append(getEffectiveValue());

        if (strict) {
            if (isClipped()) {
                builder.append(", clipped from ").append(getBaseValue());
            }
        }
        super.appendTo(builder);
    }

    /**
     * Orders by display time through the sign of the difference; a null argument gives 1 only in
     * strict mode.
     */
    @Override
    public int compareTo(DoubleSeriesPoint o) {
        if (SeriesModes.isStrictMode())
            if (o == null)
                return 1;
        return (int) Math.signum(this.getDisplayTime() - o.getDisplayTime());
    }

    /**
     * Outside strict mode the preset always becomes the base; in strict mode it takes the override
     * being replaced, or the base if none was set.
     */
    public void setOverride(double value) {
        boolean fl = SeriesModes.isStrictMode();
        preset = fl ? (override != Double.MAX_VALUE ? override : values[0]) : values[0];
        override = value;
    }

}
