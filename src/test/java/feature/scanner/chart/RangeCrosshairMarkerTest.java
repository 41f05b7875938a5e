package feature.scanner.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.axis.MarkerType;

import jclient.Contract2;
import jfix.ColumnFilter;
import scanner.chart.ScanMetrics;
import scanner.chart.ScanMetrics.Metric;

/** The scanner axis marks the range crosshair value at the cursor while the plot shows that crosshair. */
class RangeCrosshairMarkerTest {

    @Test
    void cursorMarkerFollowsTheRangeCrosshair() throws Exception {
        String[] before = ScannerPlot.getFlags();
        ScannerPlot.setFlags(new String[4]);
        try {
            SwingUtilities.invokeAndWait(() -> {
                ScannerChartView view = new ScannerChartView(new ScanMetrics(Metric.DURATION, Metric.YIELD_TO_WORST));
                ScannerPlot plot = ScannerChartView.getPlot(view);
                RangeCrosshairMarker marker = new RangeCrosshairMarker((ScannerRangeAxis) plot.getDomainAxis());
                view.setSource(metrics -> ScanResultDatasetTest.BONDS);
                view.setContract(new Contract2(13, "B13", ColumnFilter.BOND, "SMART", "USD"));
                assertEquals(5.2, marker.getValue());
                assertTrue(marker.isVisible(MarkerType.CURSOR));
                assertFalse(marker.isVisible(MarkerType.DATA_AT_CURSOR));

                plot.setRangeCrosshairVisible(false);
                assertFalse(marker.isVisible(MarkerType.CURSOR));
                view.destroy();
            });
        } finally {
            ScannerPlot.setFlags(before);
        }
    }
}
