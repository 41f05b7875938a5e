package feature.scanner.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;
import org.junit.jupiter.api.Test;

import scanner.chart.ScanMetrics;
import scanner.chart.ScanMetrics.Metric;

/** The bond scanner chart's vertical axis: yields shown with two decimals and a "Y" suffix. */
class YieldRangeAxisTest {

    @Test
    void theVerticalAxisLabelsItsTicksAsYields() throws Exception {
        String[] before = ScannerPlot.getFlags();
        ScannerPlot.setFlags(new String[4]);
        try {
            SwingUtilities.invokeAndWait(() -> {
                ScannerChartView view = new ScannerChartView(new ScanMetrics(Metric.DURATION, Metric.YIELD_TO_WORST));
                ScannerPlot plot = ScannerChartView.getPlot(view);
                NumberAxis yields = (NumberAxis) plot.getRangeAxis();
                yields.setRange(2.0, 6.0);

                Graphics2D g2 = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics();
                List<?> ticks = yields.refreshTicks(g2, new AxisState(), new Rectangle2D.Double(40, 10, 340, 260), RectangleEdge.LEFT);
                g2.dispose();
                assertFalse(ticks.isEmpty());
                for (Object tick : ticks) {
                    ValueTick t = (ValueTick) tick;
                    if (t.getTickType() == TickType.MAJOR) {
                        assertTrue(t.getText().matches("\\d+\\.\\d\\dY"), t.getText());
                    }
                }
                // the horizontal axis keeps plain numbers
                assertEquals("4.50", ((NumberAxis) plot.getDomainAxis()).getNumberFormatOverride().format(4.5));
                view.destroy();
            });
        } finally {
            ScannerPlot.setFlags(before);
        }
    }

    @Test
    void yieldsRoundHalfUpToTwoDecimals() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            YieldRangeAxis axis = (YieldRangeAxis) new ScannerPlot(new ScanMetrics(Metric.DURATION, Metric.YIELD_TO_WORST), new BondTooltipGenerator()).getRangeAxis();
            assertEquals("2.38Y", axis.getNumberFormatOverride().format(2.375));
            assertEquals("0.13Y", axis.getNumberFormatOverride().format(0.125));
            assertEquals("12.00Y", axis.getNumberFormatOverride().format(12));
            assertEquals("-1.50Y", axis.getNumberFormatOverride().format(-1.5));
            // each call makes its own format, so changing one does not change the axis labels
            axis.createNumberFormat().setMaximumFractionDigits(0);
            assertEquals("3.10Y", axis.getNumberFormatOverride().format(3.1));
        });
    }
}
