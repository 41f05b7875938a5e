/*
 * Holds a chart tick tied to a time in milliseconds, together with its tooltip text and the screen
 * bounds of its drawn label. ChartTimeAxis creates ticks through createTick, fills their tooltips
 * with updateLabel and sorts them with compareTo. It sets bounds only for labels it actually
 * draws. Its draw method then reads the bounds and tooltip text to add hover entities.
 */
package com.ib.chart.finsum;

import java.awt.geom.Rectangle2D;
import java.util.Date;

import jutils.StringUtils;

import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

import trader.common.tag.Tags;

public class FinancialTick extends ValueTick implements Comparable<FinancialTick> {
    private final long time;

    private String tickText;
    /**
     * Stays null until ChartTimeAxis draws the label, so a null value means the label was skipped.
     */
    private Rectangle2D bounds;

    private FinancialTick(TickType tickType, long time, String text, TextAnchor textAnchor, TextAnchor rotationAnchor, double angle) {
        super(tickType, time, text, textAnchor, rotationAnchor, angle);
        this.time = time;
    }

    /**
     * Creates a new tick.
     *
     * @param tickType        the tick type
     * @param time            the time in milliseconds.
     * @param label           the tick label.
     * @param orientation     the axis edge.
     *
     * @return The date tick.
     */
    public static FinancialTick createTick(TickType tickType, long time, String label, RectangleEdge orientation) {
        TextAnchor textAnchor, rotationAnchor;
        StringUtils[] guard = ConfigGuard.getState();
        if (orientation == RectangleEdge.TOP) {
            textAnchor = TextAnchor.BOTTOM_CENTER;
            rotationAnchor = TextAnchor.BOTTOM_CENTER;
            if (guard == null) {
                textAnchor = TextAnchor.TOP_CENTER;
                rotationAnchor = TextAnchor.TOP_CENTER;
            }
        } else {
            textAnchor = TextAnchor.TOP_CENTER;
            rotationAnchor = TextAnchor.TOP_CENTER;
        }

        FinancialTick financialTick = new FinancialTick(tickType, time, label, textAnchor, rotationAnchor, 0.0);
        return financialTick;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * A major tick gets a three-part tooltip: bizDay, then the formatted period end date, then the
     * start date. A minor tick, or any tick when the shared state is null, gets a four-part
     * tooltip that begins with the period prefix followed by yyyymmdd.
     */
    public void updateLabel(int bizDay, int yyyymmdd, Date periodEndDate, Date periodStartDate) {
        StringUtils[] guard = ConfigGuard.getState();
        if (guard != null) {
            if (getTickType() == TickType.MAJOR) {
                setTickText(Tags.MAJOR_TICK_TOOLTIP.format(new String[]{String.valueOf(bizDay), ChartTimeAxis.getDateFormat().format(periodEndDate), ChartTimeAxis.getDateFormat().format(periodStartDate)}));
                if (guard != null) {
                    return;
                }
            }
        }
        setTickText(Tags.MINOR_TICK_TOOLTIP.format(new String[]{Tags.PERIOD_PREFIX.text() + yyyymmdd, String.valueOf(bizDay), ChartTimeAxis.getDateFormat().format(periodEndDate), ChartTimeAxis.getDateFormat().format(periodStartDate)}));
    }

    public String getTickText() {
        return this.tickText;
    }

    public Rectangle2D getBounds() {
        return this.bounds;
    }

    public void setTickText(String value) {
        this.tickText = value;
    }

    public void setBounds(Rectangle2D value) {
        this.bounds = value;
    }

    /**
     * Returns -1, 0 or 1 for an earlier, equal or later time. It compares explicitly instead of
     * subtracting, so large time gaps cannot overflow an int. The shared-state branches leave that
     * result unchanged.
     */
    @Override
    public int compareTo(FinancialTick o2) {
        StringUtils[] guard = ConfigGuard.getState();
        long own = this.time;
        long other = o2.getTime();
        int result = own < other ? -1 : own == other ? 0 : 1;
        if (guard != null) {
            if (result < 0) {
                return -1;
            }
            own = this.time;
            other = o2.getTime();
            result = own < other ? -1 : own == other ? 0 : 1;
        }
        if (guard != null) {
            result = result == 0 ? 0 : 1;
        }
        return result;
    }
}
