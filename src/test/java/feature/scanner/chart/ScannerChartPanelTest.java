package feature.scanner.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import scanner.chart.ScanMetrics;
import scanner.chart.ScanMetrics.Metric;

/** The scanner chart's panel hands its font to the plot's axes and shows the bond under the mouse as tooltip. */
class ScannerChartPanelTest {

    @Test
    void chartFontReachesTheAxesAndTooltipsNameTheBond() throws Exception {
        String[] before = ScannerPlot.getFlags();
        ScannerPlot.setFlags(new String[4]);
        try {
            SwingUtilities.invokeAndWait(() -> {
                ScannerChartView view = new ScannerChartView(new ScanMetrics(Metric.DURATION, Metric.YIELD_TO_WORST));
                ScannerPlot plot = ScannerChartView.getPlot(view);
                ScannerChartPanel panel = (ScannerChartPanel) view.getComponent();
                view.setChartFont(new Font(Font.DIALOG, Font.PLAIN, 14));
                assertEquals(14, panel.getFont().getSize());
                assertEquals(14, plot.getRangeAxis().getLabelFont().getSize());
                assertEquals(12, plot.getDomainAxis().getTickLabelFont().getSize());

                view.setSource(metrics -> ScanResultDatasetTest.BONDS);
                String tip = panel.generateToolTip(null, plot.getDataset(), 0, 1);
                assertTrue(tip != null && tip.contains("B12"), tip);
                assertNull(panel.generateToolTip(null, plot.getDataset(), 0, 7));
                view.destroy();
            });
        } finally {
            ScannerPlot.setFlags(before);
        }
    }
}
