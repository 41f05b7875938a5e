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
}
