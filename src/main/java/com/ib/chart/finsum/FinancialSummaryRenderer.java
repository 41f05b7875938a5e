/*
 * Draws the stock price series as a line with a vertical gradient fill beneath it, using the
 * stroke, color and axis index that EntryStyles gives the entry type. The owning plot calls
 * updateGradientFill on each draw with the current data area, and the gradient is rebuilt only
 * when those bounds change.
 */
package com.ib.chart.finsum;

import feature.company.fundamentals.ui.EntryStyles;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import cybezo.financials.CompanyFinancialsEntryType;

import org.jfree.chart.renderer.xy.DeviationRenderer;

public class FinancialSummaryRenderer extends DeviationRenderer {

    // constants
    private static final float FILL_RATIO = 1.3f;

    private final Color seriesColor;
    private final int axisIndex;

    /**
     * lastBounds holds the integer bounds of the last gradient; bounds is reused scratch space, so
     * no Rectangle is created on each draw.
     */
    private final Rectangle lastBounds = new Rectangle();
    private final Rectangle bounds = new Rectangle();

    public int getAxisIndex() { return axisIndex; }

    @Override
    public boolean isSeriesVisibleInLegend(int series) { return false; }

    public FinancialSummaryRenderer(CompanyFinancialsEntryType modelType) {
        super(true, false); // lines on, shapes off
        setSeriesStroke(0, EntryStyles.getStroke(modelType));
        setSeriesPaint(0, EntryStyles.getColor(modelType));
        seriesColor = EntryStyles.getColor(modelType);
        axisIndex = EntryStyles.getAxisIndex(modelType);
    }

    /**
     * Setting a Rectangle from double bounds snaps it to integers, so sub-pixel changes don't
     * rebuild the paint; the fade runs from the series color at height/1.3 to black at the bottom,
     * e.g. y=0 and height 130 fade from y=100 to y=130.
     */
    public void updateGradientFill(Rectangle2D bnds) {
        // as this changes with resize, need to update size of paint
        bounds.setRect(bnds);
        if (!lastBounds.equals(bounds)) {
            lastBounds.setRect(bounds);
            GradientPaint gradPaint = new GradientPaint(
                    0f, lastBounds.y + lastBounds.height / FILL_RATIO,
                    seriesColor,
                    0f, lastBounds.y + lastBounds.height,
                    Color.BLACK);
            // Passing false suppresses the change event, so updating the fill during drawing does
            // not trigger another redraw.
            setSeriesFillPaint(0, gradPaint, false);
        }
    }
}
