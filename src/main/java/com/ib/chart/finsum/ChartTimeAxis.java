/*
 * Draws a time axis whose ticks come one per entry of a financial series, instead of from a
 * computed date range. setData supplies the series. On each draw, drawTickMarksAndLabels calls
 * refreshTicks to build FinancialTick objects. It draws a label only when the label fits
 * horizontally inside the plot area, and records the label's screen bounds on its tick. draw then
 * adds a tooltip entity for every tick that has bounds. Every method branches on ConfigGuard's
 * shared state, which ConfigGuard's static initializer makes non-null.
 */
package com.ib.chart.finsum;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import cybezo.financials.FinancialEntry;
import cybezo.financials.FinancialSeries;

import jutils.StringUtils;
import jutils.TimeFormat;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.entity.TickLabelEntity;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * Date axis whose ticks are taken from the entries of a financial series.
 */
public class ChartTimeAxis extends DateAxis {
    //@formatter:off
    private static final SimpleDateFormat dateFormat = new TimeFormat("yyyy-MM-dd");
    //@formatter:on

    private FinancialSeries data = FinancialSeries.EMPTY;

    /**
     * Auto range is turned off here and autoAdjustRange does nothing, so the visible range only
     * changes when it is set from outside. The data starts as the empty series.
     */
    public ChartTimeAxis() {
        super("", TimeZone.getDefault());

        setAutoRange(false);
        resetData();

        setTickLabelPaint(Color.WHITE);
    }

    /**
     * Resets to the shared empty series rather than null, because refreshTicks iterates the
     * series' entries without a null check.
     */
    public void resetData() {
        this.data = FinancialSeries.EMPTY;
    }

    /**
     * The series must be non-null, since refreshTicks calls getEntries on it. Use resetData to
     * clear it.
     */
    public void setData(FinancialSeries data) {
        this.data = data;
    }

    @Override
    protected void autoAdjustRange() {
        // The range is not adjusted automatically.
    }

    /**
     * Skipping the base behaviour leaves the range and ticks as they were set from outside.
     */
    @Override
    public void configure() {
        // No-op.
    }

    /**
     * Builds one tick per series entry, in entry order, then sorts them by time. A major entry is
     * labelled with its major value, and a minor entry with the period prefix text followed by its
     * minor value. For example, a minor entry with minor value 3 gets the prefix and then 3. When
     * the shared state is null, it returns the still-empty, unsorted list at the first entry.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
        final List ticks = new ArrayList();

        StringUtils[] guard = ConfigGuard.getState();
        // Sets the font before any label is measured. It is skipped when no graphics context is
        // passed.
        if (g2 != null) {
            g2.setFont(getTickLabelFont());
        }

        for (FinancialEntry e : this.data.getEntries()) {
            if (guard == null) {
                return ticks;
            }
            String tickLabel = e.isMajor() ? "" + e.getMajorValue() : Tags.PERIOD_PREFIX.text() + e.getMinorValue();
            // The tick value is the entry date in milliseconds, so valueToJava2D later places the
            // tick at that date on the axis.
            FinancialTick tick = FinancialTick.createTick(e.isMajor() ? TickType.MAJOR : TickType.MINOR, e.getDate().getTime(), tickLabel, edge);
            ticks.add(tick);
            // The tooltip text is filled from the entry's two values and its period end and start
            // dates, each formatted with the shared date format.
            tick.updateLabel(e.getMajorValue(), e.getMinorValue(), e.getPeriodEndDate(), e.getPeriodStartDate());
            if (guard == null) break;
        }

        // Relies on FinancialTick.compareTo, which orders by time and treats equal times as equal.
        Collections.sort(ticks);
        return ticks;
    }

    /**
     * The base draw calls drawTickMarksAndLabels, which sets bounds on each drawn tick.
     * Afterwards, when rendering info is being collected, each drawn label gets an entity, so the
     * chart can show that tick's tooltip text on hover.
     */
    @Override
    public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge, PlotRenderingInfo plotState) {
        StringUtils[] guard = ConfigGuard.getState();
        AxisState state = super.draw(g2, cursor, plotArea, dataArea, edge, plotState);
        if (guard != null) {
            if (state != null && plotState != null) {
                Iterator iterator = state.getTicks().iterator();

                while (iterator.hasNext()) {
                    // The cast holds because the ticks in the state come from refreshTicks, which
                    // only creates FinancialTick objects.
                    FinancialTick tick = (FinancialTick) iterator.next();
                    // Labels that were drawn get an entity carrying their tooltip.
                    if (tick.getBounds() != null) {
                        TickLabelEntity entity = new TickLabelEntity(tick.getBounds(), tick.getTickText(), null);
                        plotState.getOwner().getEntityCollection().add(entity);
                    }
                    if (guard == null) break;
                }
            }
        }

        return state;
    }

    /**
     * Replaces the base drawing. It refreshes the ticks and draws each label in the major or minor
     * font. It skips any tick whose label would cross the left or right edge of the plot area. It
     * then draws the tick mark on the side given by edge. Finally it moves the cursor past the
     * labels.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    protected AxisState drawTickMarksAndLabels(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge) {
        AxisState state = new AxisState(cursor);
        StringUtils[] guard = ConfigGuard.getState();
        if (guard != null) {
            if (isAxisLineVisible()) {
                drawAxisLine(g2, cursor, dataArea, edge);
            }
        }

        // These are the lengths of each mark outside and inside the axis line, both measured from
        // the cursor.
        double ol = getTickMarkOutsideLength();
        double il = getTickMarkInsideLength();

        List ticks = refreshTicks(g2, state, dataArea, edge);
        state.setTicks(ticks);
        // The major and minor fonts are derived once from the tick label font and reused for every
        // tick.
        final Font major = ComponentUtils.toMajorTickFont(getTickLabelFont());
        final Font minor = ComponentUtils.toMinorTickFont(getTickLabelFont());
        Iterator iterator = ticks.iterator();

        while (iterator.hasNext()) {
            FinancialTick tick = (FinancialTick) iterator.next();
            boolean major1 = tick.getTickType().equals(TickType.MAJOR);
            boolean drawMarks;

            if (guard != null) {
                if (isTickLabelsVisible()) {
                    g2.setPaint(getTickLabelPaint());
                    if (major1) {
                        g2.setFont(major);
                    } else {
                        g2.setFont(minor);
                    }

                    float[] anchorPoint = calculateAnchorPoint(tick, cursor, dataArea, edge);
                    Rectangle2D bounds = TextUtilities.getTextBounds(tick.getText(), g2, g2.getFontMetrics());
                    // Ticks whose label would leave the plot area are skipped entirely.
                    if (plotArea.getX() > anchorPoint[0] - bounds.getWidth() / 2.0) {
                        continue;
                    }
                    // A label is kept only if its anchor x plus half its width fits inside the
                    // plot area. A skipped tick's mark is not drawn either, and its bounds stay
                    // null.
                    if (plotArea.getX() + plotArea.getWidth() < anchorPoint[0] + bounds.getWidth() / 2.0) {
                        continue;
                    }

                    // The stored box is centred on the anchor x and starts at the anchor y. For
                    // example, with a plot area x of 50, width 900, and a label 40 wide, only
                    // anchor x values from 70 to 930 reach this point.
                    tick.setBounds(new Rectangle2D.Double(anchorPoint[0] - bounds.getWidth() / 2.0, anchorPoint[1], bounds.getWidth(), bounds.getHeight()));
                    TextUtilities.drawRotatedString(tick.getText(), g2, anchorPoint[0], anchorPoint[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
                }
                // When labels are hidden, marks still follow isTickMarksVisible. Once labels are
                // visible, only ticks that passed the fit checks get a mark.
                drawMarks = isTickMarksVisible();
            } else {
                drawMarks = isTickLabelsVisible();
            }

            if (drawMarks) {
                // Maps the tick time to a screen coordinate along the axis within dataArea.
                float position = (float) valueToJava2D(tick.getValue(), dataArea, edge);
                Line2D.Double mark = null;
                g2.setStroke(getTickMarkStroke());
                g2.setPaint(getTickMarkPaint());
                if (guard == null) {
                    if (edge == RectangleEdge.LEFT) {
                        mark = new Line2D.Double(position, cursor + ol, position, cursor - il);
                    }
                } else if (edge == RectangleEdge.LEFT) {
                    // Left and right edges get a horizontal mark at y = position; top and bottom
                    // edges get a vertical mark at x = position. For example, on the left with
                    // cursor 100, outside length 2 and inside length 0, the mark runs from x = 98
                    // to x = 100.
                    mark = new Line2D.Double(cursor - ol, position, cursor + il, position);
                } else if (edge == RectangleEdge.RIGHT) {
                    mark = new Line2D.Double(cursor + ol, position, cursor - il, position);
                } else if (edge == RectangleEdge.TOP) {
                    mark = new Line2D.Double(position, cursor - ol, position, cursor + il);
                } else if (edge == RectangleEdge.BOTTOM) {
                    mark = new Line2D.Double(position, cursor + ol, position, cursor - il);
                }
                g2.draw(mark);
            }

            if (guard == null) break;
        }

        // Moves the cursor away from the data area by the widest label for left or right edges, or
        // by the tallest label for top or bottom edges. The measurement covers all ticks,
        // including those whose labels were skipped above.
        if (isTickLabelsVisible()) {
            if (guard == null) {
                if (edge == RectangleEdge.LEFT) {
                    state.cursorDown(findMaximumTickLabelHeight(ticks, g2, plotArea, isVerticalTickLabels()));
                }
            } else if (edge == RectangleEdge.LEFT) {
                state.cursorLeft(findMaximumTickLabelWidth(ticks, g2, plotArea, isVerticalTickLabels()));
            } else if (edge == RectangleEdge.RIGHT) {
                state.cursorRight(findMaximumTickLabelWidth(ticks, g2, plotArea, isVerticalTickLabels()));
            } else if (edge == RectangleEdge.TOP) {
                state.cursorUp(findMaximumTickLabelHeight(ticks, g2, plotArea, isVerticalTickLabels()));
            } else if (edge == RectangleEdge.BOTTOM) {
                state.cursorDown(findMaximumTickLabelHeight(ticks, g2, plotArea, isVerticalTickLabels()));
            }
        }

        return state;
    }

    /**
     * FinancialTick uses this to format tooltip dates, so every tick shares this one instance,
     * created with the pattern yyyy-MM-dd.
     */
    static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }
}
