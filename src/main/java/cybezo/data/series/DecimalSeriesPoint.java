/*
 * Holds one point of a decimal series: a values array whose first slot is the base, plus an
 * override, a preset and a clip limit, each of which counts as unset while it holds the shared
 * Quantity.ZERO. getEffectiveValue decides which of these a reader sees, and getValueAt, appendTo,
 * sameAs and applyThreshold all read through it. applyThreshold compares the point with a baseline
 * and may store a clip limit, which then replaces the base value. Most results depend on flags
 * read from SeriesModes at each call, so the same point can answer differently when those flags
 * change.
 */
package cybezo.data.series;

import solleza.data.DataOrigin;
import jutils.Quantity;

import java.util.Objects;

@Deprecated
public class DecimalSeriesPoint extends SeriesPoint implements Comparable<DecimalSeriesPoint> {
    /**
     * Slot 0 is the base value; later slots are added only by appendValue.
     */
    private Quantity[] values = new Quantity[]{Quantity.ZERO};
    /**
     * Written only by setOverride, with the override it replaced or with the base when there was
     * none.
     */
    private Quantity preset = Quantity.ZERO;
    /**
     * Outside legacy mode this replaces the base in getEffectiveValue, unless a clip limit is set.
     */
    private Quantity override = Quantity.ZERO;
    //    Quantity.ZERO when there is none
    private transient Quantity clipLimit = Quantity.ZERO;

    public void setBaseValue(Quantity baseValue) {
        values[0] = baseValue;
    }


    /**
     * Compares by reference with the shared Quantity.ZERO instance, so only that instance means no
     * clip.
     */
    public boolean isClipped() {
        return clipLimit != Quantity.ZERO;
    }

    /**
     * Outside legacy mode a clip limit wins over an override, which wins over the base; in legacy
     * mode only the base is returned.
     */
    public Quantity getEffectiveValue() {
        if (!SeriesModes.isLegacyMode()) {

            if (isClipped()) return clipLimit;
            if (override != Quantity.ZERO) return override;
        }
        return getBaseValue();
    }

    /**
     * Returns the live array, not a copy, and its slot 0 is the raw base rather than the effective
     * value.
     */
    public Quantity[] getValues() {
        return values;
    }

    public int size() {
        return values.length;
    }

    /**
     * Slot 0 goes through getEffectiveValue; other indices are read raw and throw
     * ArrayIndexOutOfBoundsException at or past size().
     */
    public Quantity getValueAt(int index) {
        if (index == 0) return getEffectiveValue();
        return values[index];
    }

    private Quantity getBaseValue() {
        return values[0];
    }

    /**
     * Falls back to the base in legacy mode or when no preset has been recorded.
     */
    public Quantity getPreset() {
        if ((SeriesModes.isLegacyMode())) return values[0];
        return preset != Quantity.ZERO ? preset : values[0];
    }

    public Quantity getOverride() {
        return !SeriesModes.isLegacyMode() ? (override != Quantity.ZERO ? override : values[0]) : values[0];
    }

    public boolean hasOverride() {
        return override != Quantity.ZERO;
    }

    /**
     * Orders by display time only: Math.signum maps the difference to -1, 0 or 1, so 5000 against
     * 3000 gives 1. A null argument returns 1 only outside legacy mode.
     */
    public int compareTo(DecimalSeriesPoint o) {
        if (!SeriesModes.isLegacyMode())
            if (o == null)
                return 1;
        return (int) Math.signum(this.getDisplayTime() - o.getDisplayTime());
    }

    public DecimalSeriesPoint(boolean valid, long time, long displayTime, Quantity baseValue, Quantity value, boolean flagged, DataOrigin origin) {
        super(valid, time, displayTime, value, flagged, origin);

        setBaseValue(baseValue);
    }

    /**
     * Copies a point to a new time. The source's effective value becomes the new base, and its
     * override, preset, clip limit and threshold are carried over, but slots added by appendValue
     * are not.
     */
    DecimalSeriesPoint(long time, long displayTime, DecimalSeriesPoint tick) {
        super(tick.isValid(), time, displayTime, tick.getValue(), tick.isFlagged(), tick.origin);
        setBaseValue(tick.getEffectiveValue());
        override = tick.override;
        preset = tick.preset;
        clipLimit = tick.clipLimit;
        threshold = tick.threshold;
    }

    /**
     * Drops the base and all appended slots; preset, override and clip limit are kept.
     */
    public void reset() {
        values = new Quantity[]{Quantity.ZERO};
    }

    /**
     * Builds a valid point with a zero base and value and the invalid origin.
     */
    static DecimalSeriesPoint create(long time, long displayTime) {
        return new DecimalSeriesPoint(true, time, displayTime, Quantity.ZERO, Quantity.ZERO, false, DataOrigin.invalid);
    }

    public void applyThreshold(SeriesPoint baseline, int threshold) {
        boolean strict = SeriesModes.isStrictMode();
        if (baseline != null) {
            DecimalSeriesPoint prev = this;
            if (strict) {
                // Same threshold as last time, so the stored clip limit is kept.
                if (this.threshold == threshold) return;
                prev = (DecimalSeriesPoint) baseline;
            }
            this.threshold = threshold;
            if (strict) {
                // Cleared before the effective values are read below, so an earlier clip cannot
                // feed into the new comparison.
                clipLimit = Quantity.ZERO;
                // Integer.MAX_VALUE, which is also the default in SeriesPoint, leaves the point
                // unclipped.
                if (threshold == Integer.MAX_VALUE) return;
            }
            Quantity lowerDifference = this.getEffectiveValue().minus(prev.getEffectiveValue());
            boolean changed = lowerDifference.isZero();
            // In strict mode the branch runs only when the two effective values differ.
            if (strict) changed = !changed;
            if (changed) {
                boolean prevZero = prev.getEffectiveValue().isZero();
                if (strict) {
                    // A zero baseline skips the division, and pctd then keeps Quantity.DEFAULT.
                    Quantity pctd = Quantity.DEFAULT;
                    if (!prevZero)
                        pctd = lowerDifference.divide(prev.getEffectiveValue()).multiply(100L);
                    if (!pctd.abs().exceeds(threshold)) return;
                    Quantity base = prev.getEffectiveValue();
                    double pt = threshold / 100.0;
                    // Clips toward the baseline. The scale factor is 1 - threshold/100 when the
                    // point fell below the baseline and 1 + threshold/100 otherwise, so 0.9 and
                    // 1.1 for a threshold of 10.
                    clipLimit = prev.getEffectiveValue().isGreaterThan(this.getEffectiveValue()) ? base.scale(1.0 - pt) : base.scale(1.0 + pt);
                } else {
                    if (!prevZero) return;
                    clipLimit = prev.getEffectiveValue();
                }
            }
        }
    }

    /**
     * Grows the array by one slot per call and copies every existing slot each time.
     */
    public void appendValue(Quantity x) {
        Quantity[] ra = new Quantity[values.length + 1];
        System.arraycopy(values, 0, ra, 0, values.length);
        ra[values.length] = x;
        values = ra;
    }

    /**
     * super.equals is Object identity, since SeriesPoint does not override it. In strict mode,
     * distinct points also match when their effective value, secondary value and validity agree;
     * their times are not compared.
     */
    public boolean sameAs(DecimalSeriesPoint tick) {
        boolean strict = SeriesModes.isStrictMode();
        boolean eq = super.equals(tick);
        if (strict) {
            if (eq) return true;
            if (tick == null) return false;
            eq = Objects.equals(this.getEffectiveValue(), tick.getEffectiveValue());
            if (!eq) return false;
            eq = Objects.equals(getValue(), tick.getValue());
            if (!eq) return false;
            eq = isValid();
            return eq == tick.isValid();
        }
        return eq;
    }


    /**
     * Outside legacy mode this defers to sameAs; in legacy mode any DecimalSeriesPoint counts as
     * equal to this one.
     */
    @Override
    public boolean equals(Object obj) {
        boolean legacy = SeriesModes.isLegacyMode();
        boolean x = obj instanceof DecimalSeriesPoint;
        if (!legacy) {
            if (!x) return false;
            x = sameAs((DecimalSeriesPoint) obj);
        }
        return legacy ? x : (x ? true : false);
    }

    /**
     * Writes the effective value, then in strict mode the unclipped base when a clip is set, then
     * the time fields from SeriesPoint.
     */
    @Override
    public void appendTo(StringBuilder builder) {
        builder.append("tick[ value: ").append(getEffectiveValue());
        boolean strict = SeriesModes.isStrictMode();
        if (strict) {
            if (isClipped()) {
                builder.append(", clipped from ").append(getBaseValue());
            }
        }
        super.appendTo(builder);
    }

    /**
     * Records the current override, or the base when the override is zero, as the preset before
     * replacing it; in legacy mode the base is always recorded.
     */
    public void setOverride(Quantity value) {
        boolean legacy = SeriesModes.isLegacyMode();
        preset = !legacy ?
                (override.isNonZero() ? override : values[0]) :
                values[0];
        override = value;
    }


}
