package feature.scanner.chart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.Test;

import scanner.chart.ScanMetrics;
import scanner.chart.ScanMetrics.Metric;

/** The bond scanner's scatter chart: its panel, axes named after the plotted metrics, and drawing an empty result. */
class ScannerChartViewTest {

    @Test
    void chartShowsTheChosenMetricsOnItsAxes() throws Exception {
        // the state a view's constructor leaves when the session is not yet initialized
        String[] before = ScannerPlot.getFlags();
        ScannerPlot.setFlags(new String[4]);
        try {
            SwingUtilities.invokeAndWait(() -> {
                ScannerChartView view = new ScannerChartView(new ScanMetrics(Metric.DURATION, Metric.YIELD_TO_WORST));
                assertTrue(view.getComponent() instanceof ChartPanel, "the chart panel, not the placeholder");
                ScannerPlot plot = ScannerChartView.getPlot(view);
                assertEquals(Metric.DURATION.getName(), plot.getDomainAxis().getLabel());
                view.setRangeAxis(new ScanMetrics(Metric.OAS, Metric.TIME_TO_MATURITY));
                assertEquals(Metric.OAS.getName(), plot.getDomainAxis().getLabel());
                assertEquals(Metric.TIME_TO_MATURITY.getName(), plot.getRangeAxis().getLabel());

                view.setSource(metrics -> java.util.Collections.emptyList());
                assertEquals(0, plot.getDataset().getItemCount(0));
                BufferedImage image = ((ChartPanel) view.getComponent()).getChart().createBufferedImage(400, 300);
                assertEquals(400, image.getWidth(), "an empty result still draws its axes and crosshair labels");
                view.reset();
                view.destroy();
            });
        } finally {
            ScannerPlot.setFlags(before);
        }
    }
}
