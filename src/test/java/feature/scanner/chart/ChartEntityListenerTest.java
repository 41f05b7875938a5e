package feature.scanner.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.junit.jupiter.api.Test;

import scanner.chart.ScanMetrics;
import scanner.chart.ScanMetrics.Metric;

/** Clicking a point of the scanner chart tells the view's listeners which bond was picked. */
class ChartEntityListenerTest {

    private static ChartEntityListener listenerOf(ChartPanel panel) {
        for (Object l : panel.getListeners(ChartMouseListener.class)) {
            if (l instanceof ChartEntityListener) {
                return (ChartEntityListener) l;
            }
        }
        throw new AssertionError("no entity listener on the chart panel");
    }

    @Test
    void clickOnAPointNotifiesItsIndexAndHoverShowsTheHand() throws Exception {
        String[] before = ScannerPlot.getFlags();
        ScannerPlot.setFlags(new String[4]);
        try {
            SwingUtilities.invokeAndWait(() -> {
                ScannerChartView view = new ScannerChartView(new ScanMetrics(Metric.DURATION, Metric.YIELD_TO_WORST));
                List<Integer> picked = new ArrayList<>();
                view.addListener(picked::add);
                view.setSource(metrics -> ScanResultDatasetTest.BONDS);
                ChartPanel panel = (ChartPanel) view.getComponent();
                ChartEntityListener listener = listenerOf(panel);
                MouseEvent mouse = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false);
                XYItemEntity point = new XYItemEntity(new Rectangle(0, 0, 4, 4),
                        ScannerChartView.getPlot(view).getDataset(), 0, 1, null, null);

                listener.chartMouseClicked(new ChartMouseEvent(panel.getChart(), mouse, point));
                listener.chartMouseClicked(new ChartMouseEvent(panel.getChart(), mouse, new ChartEntity(new Rectangle(1, 1))));
                assertEquals(List.of(1), picked);
                assertEquals(4.2, ScannerChartView.getPlot(view).getDomainCrosshairValue());

                listener.chartMouseMoved(new ChartMouseEvent(panel.getChart(), mouse, point));
                assertEquals(Cursor.HAND_CURSOR, panel.getCursor().getType());
                listener.chartMouseMoved(new ChartMouseEvent(panel.getChart(), mouse, null));
                assertEquals(Cursor.DEFAULT_CURSOR, panel.getCursor().getType());
                view.destroy();
            });
        } finally {
            ScannerPlot.setFlags(before);
        }
    }
}
