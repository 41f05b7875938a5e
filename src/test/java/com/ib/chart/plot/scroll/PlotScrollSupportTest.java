/*
 * Tests the range-axis scroll support of ScrollableXYPlot and ScrollableCombinedDomainXYPlot,
 * reached through getScrollSupport(AxisType.RANGE). Locking a single plot's support colours the
 * bar centre yellow and keeps the axis range. Unlocking colours it gray and returns the axis to
 * auto range. A combined plot's bar is one container that holds its subplots' bars in add order,
 * with the shared XYPlotScrollSupport.NULL bar standing for a subplot that cannot scroll. A colour
 * set on the container also reaches the subplot bars.
 */
package com.ib.chart.plot.scroll;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

import com.ib.jolt.gui.components.scroll.FlexibleScrollBar.ColoredPart;

/** The scroll bars of chart plots: locking keeps the range the user scrolled to, and a combined plot stacks one bar per subplot. */
class PlotScrollSupportTest {

    /**
     * Each call builds new axes and a new renderer, so the plots in a test share no state.
     */
    private static ScrollableXYPlot newPlot() {
        return new ScrollableXYPlot(new NumberAxis(), new NumberAxis(), new XYLineAndShapeRenderer());
    }

    @Test
    void aLockedBarShowsYellowAndKeepsTheRangeUntilUnlockingReturnsTheAxisToAutoRange() {
        ScrollableXYPlot plot = newPlot();
        XYSeries series = new XYSeries("price");
        series.add(1, 10);
        series.add(5, 50);
        plot.setDataset(new XYSeriesCollection(series));
        SingleXYPlotScrollSupport support = (SingleXYPlotScrollSupport) plot.getScrollSupport(AxisType.RANGE);
        // The manual range 20..30 leaves out the data (10 to 50), so locking must keep a range
        // that auto range would not choose.
        plot.getRangeAxis().setRange(20, 30);

        support.setLocked(true);
        assertEquals(Color.YELLOW, SingleXYPlotScrollSupport.scrollBarOf(support).getColor(ColoredPart.CENTER));
        assertEquals(new Range(20, 30), plot.getRangeAxis().getRange());
        support.setLocked(false);
        assertEquals(Color.GRAY, SingleXYPlotScrollSupport.scrollBarOf(support).getColor(ColoredPart.CENTER));
        assertTrue(plot.getRangeAxis().isAutoRange());
        // Auto range is recomputed from the data, so it again covers the top value 50.
        assertTrue(plot.getRangeAxis().getRange().contains(50));
    }

    @Test
    void aCombinedPlotStacksTheBarsOfItsSubplotsInTheirOrder() {
        ScrollableCombinedDomainXYPlot combined = new ScrollableCombinedDomainXYPlot(new NumberAxis());
        ScrollableXYPlot price = newPlot();
        ScrollableXYPlot volume = newPlot();
        combined.add(price);
        // The bar is fetched before the later adds, so the assertions show that the same container
        // picks up subplots added afterwards.
        JComponent bars = combined.getScrollSupport(AxisType.RANGE).getScrollBar();
        // A plain XYPlot gets the NULL bar in its slot, which keeps the slots lined up with the
        // subplots.
        combined.add(new XYPlot(null, null, new NumberAxis(), null)); // a plot that does not scroll
        combined.add(volume);

        JComponent priceBar = price.getScrollSupport(AxisType.RANGE).getScrollBar();
        JComponent volumeBar = volume.getScrollSupport(AxisType.RANGE).getScrollBar();
        assertArrayEquals(new Component[] { priceBar, XYPlotScrollSupport.NULL.getScrollBar(), volumeBar }, bars.getComponents());
        combined.getScrollSupport(AxisType.RANGE).setScrollBarColor(ColoredPart.BACKGROUND, Color.BLUE);
        assertEquals(Color.BLUE, bars.getBackground());
        assertEquals(Color.BLUE, volumeBar.getBackground());

        // Removing a subplot drops its bar, and the remaining bars keep their order.
        combined.remove(price);
        assertArrayEquals(new Component[] { XYPlotScrollSupport.NULL.getScrollBar(), volumeBar }, bars.getComponents());
    }
}
