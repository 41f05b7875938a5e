package com.ib.chart.charting.axis;

import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * A tick at a time (milliseconds) on a time axis. It remembers whether its label was drawn, so the
 * tick mark can be left out together with a skipped label.
 */
public class LongValueTick extends ValueTick {

    private static final long serialVersionUID = 1L;

    private final long time;
    private boolean labelVisible = true;

    public LongValueTick(TickType tickType, long time, String label, TextAnchor textAnchor,
            TextAnchor rotationAnchor, double angle) {
        super(tickType, time, label, textAnchor, rotationAnchor, angle);
        this.time = time;
    }

    /**
     * A tick at the time with an unrotated label: above its anchor on the top edge, below it on
     * every other edge.
     */
    public static LongValueTick create(TickType tickType, long time, String label, RectangleEdge edge) {
        TextAnchor anchor = edge == RectangleEdge.TOP ? TextAnchor.BOTTOM_CENTER : TextAnchor.TOP_CENTER;
        return new LongValueTick(tickType, time, label, anchor, anchor, 0);
    }

    /** The time of the tick, milliseconds since the epoch. */
    public long getTime() {
        return time;
    }

    /** Whether the label was drawn the last time the ticks were labelled. */
    public boolean isLabelVisible() {
        return labelVisible;
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }
}
