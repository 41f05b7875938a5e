package com.ib.chart.axis;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.ui.RectangleEdge;

/**
 * A numeric axis that can highlight specific points on the axis scale in addition to the regular tick marks.
 */
@DontObfuscate
public class HighlightingAxis extends ConstrainedRangeNumberAxis {
    /**
     * The supplier registers a change listener on this axis when it is built, so the formatter
     * follows this axis's tick unit.
     */
    private final NumberFormat scaledTickFormat = new TickUnitNumberFormat(new ScaledTickUnitSupplier(this));
    /**
     * Duplicates are kept; entries survive range changes and are removed only by clearDataTicks.
     */
    private final Collection<ColoredTick<Double>> dataTicks = new LinkedList<>();
    private NumberFormat highlightFormat = scaledTickFormat;
    /**
     * Grows only; reset to zero by format or font changes. Clearing the data ticks does not lower
     * it.
     */
    private double maxHighlightWidth;
    private boolean highlightVisible = true;

    /**
     * Ensures that the highlight labels will fit on the axis.
     *
     * @see Axis#reserveSpace(Graphics2D, Plot, Rectangle2D, RectangleEdge, AxisSpace)
     */
    @Override
    public AxisSpace reserveSpace(Graphics2D g2, Plot plot, Rectangle2D plotArea, RectangleEdge edge, AxisSpace space) {
        space = super.reserveSpace(g2, plot, plotArea, edge, space);
        // Only vertical axes with horizontal labels need extra width for highlight text.
        if (!RectangleEdge.isLeftOrRight(edge) || isVerticalTickLabels() || !this.highlightVisible) {
            return space;
        }
        updateMaxHighlightWidth(g2, plotArea, edge);
        // Keeps the larger of the width already reserved and the widest highlight.
        space.ensureAtLeast(maxHighlightWidth, edge);
        return space;
    }

    /**
     * Draws the tick marks, but also draws the highlights.
     *
     * @see Axis#draw(Graphics2D, double, Rectangle2D, Rectangle2D, RectangleEdge, PlotRenderingInfo)
     */
    @Override
    public AxisState draw(final Graphics2D g2, final double cursor, final Rectangle2D plotArea, final Rectangle2D dataArea,// NOSONAR
                          final RectangleEdge edge, final PlotRenderingInfo info) {
        // Highlights are painted after the regular ticks, so they land on top of them.
        final AxisState state = super.draw(g2, cursor, plotArea, dataArea, edge, info);
        if (this.highlightVisible) {
            g2.setFont(getTickLabelFont());
            for (final TickLabel label : this.refreshHighlightTickLabels(g2, cursor, dataArea, edge)) {
                Axes.drawHighlightLabel(g2, dataArea, edge, label);
            }
        }
        return state;
    }

    /**
     * Calculates the highlight labels and their positions, in a layout that minimizes collisions between them. Does not affect
     * the ticks or positions of the regular labels.
     */
    private List<TickLabel> refreshHighlightTickLabels(final Graphics2D g2, final double cursor, final Rectangle2D dataArea,
                                                       final RectangleEdge edge) {
        final List<TickLabel> labels = new ArrayList<>(this.dataTicks.size());
        for (final ColoredTick<Double> col : this.dataTicks) {
            // A null label is dropped and never laid out or drawn.
            final TickLabel label = Axes.createTickLabel(this, g2, cursor, dataArea, edge, col, Axes.textAnchor(edge));
            if (label != null) {
                labels.add(label);
            }
        }

        // OK, if we have a vertical axis, the labels need to get unoverlapped.
        if (RectangleEdge.isLeftOrRight(edge)) {
            // TickLabelLayout requires the labels ordered top to bottom.
            Collections.sort(labels);
            Collections.reverse(labels);// Sort from top to bottom.
            // Rounding inward keeps labels inside the data area, e.g. minY 10.3 and maxY 200.7
            // give 11 and 200.
            new TickLabelLayout(labels, (int) Math.ceil(dataArea.getMinY()), (int) Math.floor(dataArea.getMaxY())).layoutLabels();
        }
        return labels;
    }

    /**
     * @return The format used for highlight labels.
     */
    public NumberFormat getHighlightFormat() {
        return this.highlightFormat;
    }

    /**
     * Sets the format to use when representing highlight labels.
     */
    public void setHighlightFormat(NumberFormat format) {
        if (format == null) {
            format = this.scaledTickFormat;
        }
        this.highlightFormat = format;
        // The cached width was measured with the old format. Ticks already added keep text
        // formatted with the old format.
        resetMaxHighlightWidth();
    }

    @Override
    public void setTickLabelFont(Font font) {
        super.setTickLabelFont(font);
        // Label widths depend on the font, so the cached width is remeasured on next reserveSpace.
        resetMaxHighlightWidth();
    }

    /**
     * Removes all data ticks.
     */
    public void clearDataTicks() {
        this.dataTicks.clear();
    }

    /**
     * Adds the given tick to the set of data-specific ticks (not removed by changing the axis scale/range)
     *
     * @param tick The tick to add.
     */
    public void addDataTick(final ColoredTick<Double> tick) {
        this.dataTicks.add(tick);
    }

    /**
     * Adds a tick with inferred label using the configured data format, to the collection of data ticks.
     *
     * @param value     The tick value.
     * @param fontColor The font color for drawing this tick.
     * @param fillColor The background color for drawing this tick.
     */
    public void addDataTick(final double value, final Paint fontColor, final Color fillColor) {
        // NaN values are silently ignored.
        if (!Double.isNaN(value)) {
            // Label text is fixed now; later format changes do not reformat it.
            final String tickLabel = this.getHighlightFormat().format(value);
            this.addDataTick(new ColoredTick<>(value, tickLabel, fontColor, fillColor));
        }
    }

    /**
     * @param visible Whether tick label highlighting is visible.
     */
    public void setHighlightVisible(final boolean visible) {
        this.highlightVisible = visible;
    }

    public boolean isHighlightVisible() {
        return this.highlightVisible;
    }

    /**
     * Iterates over the set of data ticks, recording any label that is wider than the axis width currently recorded.
     *
     * @see #reserveSpace(Graphics2D, Plot, Rectangle2D, RectangleEdge, AxisSpace)
     */
    private void updateMaxHighlightWidth(final Graphics2D g2, final Rectangle2D area, final RectangleEdge edge) {
        // Only widths are needed here, so the cursor is zero; positions are computed against the
        // plot area.
        final List<TickLabel> labels = this.refreshHighlightTickLabels(g2, 0, area, edge);
        if (labels.isEmpty()) {
            return;
        }

        final List<ValueTick> ticks = new ArrayList<>();
        for (final TickLabel label : labels) {
            // Wrapped as NumberTicks so the inherited width measurement can be reused.
            ticks.add(new NumberTick(label.screenValue(), label.tick().getLabel(), label.anchor(), label.anchor(), 0));
        }
        final double labelWidth = findMaximumTickLabelWidth(ticks, g2, area, false);
        this.maxHighlightWidth = Math.max(labelWidth, this.maxHighlightWidth);
    }

    /**
     * Resets the recorded maximum highlight label width.
     */
    private void resetMaxHighlightWidth() {
        this.maxHighlightWidth = 0.0;
    }
}
