package com.ib.chart.charting.axis;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jfree.chart.axis.DateAxis;

/**
 * Time axis of a chart whose labels follow the chart font: while it listens, a change of the
 * chart font is applied to its tick labels, except while the axis is updating itself.
 */
public class AccountChangeListener extends DateAxis {

    private static final long serialVersionUID = 1L;

    /** Set while the axis changes its own fonts or range, so its listeners ignore the events. */
    private final AtomicBoolean updating = new AtomicBoolean();
    private final transient AxisFontListener fontListener = new AxisFontListener(this);
    private boolean listening;

    public AccountChangeListener(String label) {
        super(label);
        applyChartFont();
    }

    /** Starts following the chart font. */
    public synchronized void listenToFontChanges() {
        if (!listening) {
            listening = true;
            FontRegistry.getInstance().addListener(FontType.CHART, fontListener);
        }
    }

    /** Stops following the chart font. */
    public synchronized void dispose() {
        if (listening) {
            listening = false;
            FontRegistry.getInstance().removeListener(FontType.CHART, fontListener);
        }
    }

    /** Sets the tick labels in the chart font. */
    protected void applyChartFont() {
        updating.set(true);
        try {
            setTickLabelFont(FontType.CHART.font());
        } finally {
            updating.set(false);
        }
    }

    static AtomicBoolean getUpdatingFlag(AccountChangeListener axis) {
        return axis.updating;
    }

    static void handleFontChange(AccountChangeListener axis) {
        axis.applyChartFont();
    }

    /** The chart whose time axis this is; null until the chart attaches it. */
    private transient com.ib.chart.charting.Chart chart;

    public com.ib.chart.charting.Chart getChart() {
        return chart;
    }

    public void setChart(com.ib.chart.charting.Chart chart) {
        this.chart = chart;
    }

    /** The chart the axis belongs to. */
    static com.ib.chart.charting.Chart getChartView(AccountChangeListener axis) {
        return axis.chart;
    }

    /** Last millisecond of the bar starting at time: the bar's own end, else one bar length on. */
    static long getBarEndTime(AccountChangeListener axis, long time, solleza.data.ChartData bar) {
        long end = bar == null ? 0L : bar.getEndTime();
        if (end > time) {
            return end;
        }
        long length = axis.chart == null ? 0L : axis.chart.getBarSizeMillis();
        return time + Math.max(0L, length - 1);
    }

    /** Label of a daily bar: its date in the time zone. */
    static String formatBarLabel(AccountChangeListener axis, solleza.data.ChartData bar, java.util.TimeZone zone) {
        java.text.DateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
        if (zone != null) {
            format.setTimeZone(zone);
        }
        return format.format(new java.util.Date(bar.getTime()));
    }

    /** The date a label shows for the time. */
    static java.util.Date toLabelDate(AccountChangeListener axis, long time) {
        return new java.util.Date(time);
    }
}
