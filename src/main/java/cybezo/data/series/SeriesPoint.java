/*
 * Base class of series points. It keeps the timestamp, display timestamp, validity and flag bits,
 * a Quantity value, the data origin and the last threshold applied, and leaves values, clipping
 * and overrides to subclasses. Subclasses pass these fields up through the constructor, write
 * threshold and read origin directly, and extend appendTo so that toString prints their value
 * before the shared time fields.
 */
package cybezo.data.series;

import solleza.DateUtils;
import solleza.data.DataOrigin;
import solleza.data.TimeKey;
import jutils.Quantity;

import java.util.Date;

public abstract class SeriesPoint implements TimeKey {
    private boolean flagged = false;
    /**
     * A secondary value kept apart from the subclasses' base values; strict-mode sameAs compares
     * it.
     */
    private Quantity value;
    final private long time;
    final private long displayTime;
    private boolean valid;
    protected DataOrigin origin;
    /**
     * Last threshold passed to applyThreshold. Integer.MAX_VALUE is the default and is also the
     * value that leaves a point unclipped.
     */
    protected int threshold = Integer.MAX_VALUE;

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setValue(Quantity value) {
        this.value = value;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }


    public abstract boolean isClipped();

    public abstract int size();

    public abstract boolean hasOverride();

    public boolean isValid() {
        return valid;
    }

    public long getTime3() {
        return time;
    }

    public long getDisplayTime() {
        return displayTime;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public Quantity getValue() {
        return value;
    }

    protected SeriesPoint(boolean valid, long time, long displayTime, Quantity value, boolean flagged, DataOrigin origin) {
        this.valid = valid;
        this.time = time;
        this.displayTime = displayTime;
        this.flagged = flagged;
        this.value = value;
        this.origin = origin;
    }

    /**
     * Copies every field of another point held at this level, and none of its subclass fields.
     */
    protected SeriesPoint(SeriesPoint tick) {
        this(tick.valid, tick.time, tick.displayTime, tick.value, tick.flagged, tick.origin);
    }

   public abstract void reset();

    /**
     * The TimeKey time is the raw timestamp, not the display time.
     */
    @Override
    public long getTime() {
        return getTime3();
    }

    /**
     * Goes through appendTo, so subclass overrides add their value fields ahead of the times.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        appendTo(builder);
        return builder.toString();
    }

    /**
     * Appends this point's time, display time and origin to the builder; used by toString.
     */
    public void appendTo(StringBuilder builder) {
        long t = getTime3();
        boolean legacy = SeriesModes.isLegacyMode();
        builder.append(" time: ").append(t);
        builder.append(" formatted gmt:[ ")
                .append(DateUtils.formatGmt(new Date(t), DateUtils.GMT, 60000L).format());
        builder.append(" ]");

        long tt2 = getDisplayTime();
        // In legacy mode the display time, origin and closing bracket are left out; otherwise the
        // display time is printed only when it differs from time.
        if (!legacy) {
            if (t != tt2) {
                builder.append(" displayTime: ").append(tt2);
            }

            DataOrigin.append2(builder.append(" origin: "), origin);
            builder.append("]");
        }
    }

    /**
     * Subclasses cast the baseline to their own type in some modes, so passing a point of another
     * type there throws ClassCastException.
     */
    public abstract void applyThreshold(SeriesPoint prev, int threshold);

}
