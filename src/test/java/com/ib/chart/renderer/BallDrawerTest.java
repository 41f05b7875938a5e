package com.ib.chart.renderer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.entity.XYAnnotationEntity;
import org.jfree.chart.plot.XYPlot;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ib.chart.common.HostAdapterFixture;
import com.ib.chart.pricescan.ClosePriceScenario;
import com.ib.chart.pricescan.DateScenario;
import com.ib.chart.pricescan.PriceScanPlotController;
import com.ib.chart.pricescan.PriceScanPlotModel;
import com.ib.chart.pricescan.PriceScanSeries;
import com.ib.chart.pricescan.Scenario;
import com.ib.jolt.ref.time.Expiry;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;

/** The P&L curve chart marks each scenario's value under the pointer with a ball, and drops the balls when the pointer leaves. */
class BallDrawerTest {

    @BeforeAll
    static void startHost() {
        HostAdapterFixture.start();
    }

    @AfterAll
    static void stopHost() {
        HostAdapterFixture.stop();
    }

    private static PriceScanSeries series(Scenario scenario, double slope) {
        PriceScan scan = new PriceScan(PriceScanType.PS_TYPE_PS);
        for (double price : new double[] {120, 100, 80}) {
            scan.add(price, price * slope);
        }
        return new PriceScanSeries(scenario, scan, scenario.getDisplaySettings(), scenario.toString());
    }

    private static ChartPanel chartPanel(Component c) {
        if (c instanceof ChartPanel) {
            return (ChartPanel) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                ChartPanel found = chartPanel(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Paints the chart and lists the centres of the balls drawn. */
    private static List<double[]> paintBalls(ChartPanel panel) {
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
        panel.paint(image.createGraphics());
        List<double[]> centres = new ArrayList<>();
        for (Object e : panel.getChartRenderingInfo().getEntityCollection().getEntities()) {
            if (e instanceof XYAnnotationEntity) {
                Rectangle2D b = ((XYAnnotationEntity) e).getArea().getBounds2D();
                centres.add(new double[] {b.getCenterX(), b.getCenterY(), b.getWidth()});
            }
        }
        return centres;
    }

    @Test
    void pointingAtAPriceDrawsOneBallPerScenarioAtItsValueAndLeavingClearsThem() throws Exception {
        PriceScanPlotController controller = new PriceScanPlotController();
        PriceScanPlotModel model = controller.getModel();
        model.addSeries(series(new DateScenario(new Expiry("20300115")), 0.1));
        model.addSeries(series(ClosePriceScenario.BASE, 0.2));
        model.setDomainBounds(80, 120);
        model.setRangeBounds(-5, 25);
        controller.modelUpdated();

        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(controller.getView().getComponent());
                frame.setSize(600, 450);
                frame.setVisible(true);
                frame.validate();
                ChartPanel panel = chartPanel(controller.getView().getComponent());
                assertTrue(paintBalls(panel).isEmpty(), "no balls before the pointer enters");

                XYPlot plot = panel.getChart().getXYPlot();
                Rectangle2D area = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
                int x = (int) plot.getDomainAxis().valueToJava2D(100, area, plot.getDomainAxisEdge());
                int y = (int) area.getCenterY();
                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
                List<double[]> balls = paintBalls(panel);
                assertEquals(2, balls.size());
                double atTen = plot.getRangeAxis().valueToJava2D(10, area, plot.getRangeAxisEdge());
                double atTwenty = plot.getRangeAxis().valueToJava2D(20, area, plot.getRangeAxisEdge());
                for (double[] ball : balls) {
                    assertEquals(x, ball[0], 0.5);
                    assertEquals(6, ball[2], 0.01, "radius 3");
                }
                List<Double> ys = List.of(balls.get(0)[1], balls.get(1)[1]);
                assertTrue(ys.stream().anyMatch(v -> Math.abs(v - atTen) < 0.5), ys + " vs " + atTen);
                assertTrue(ys.stream().anyMatch(v -> Math.abs(v - atTwenty) < 0.5), ys + " vs " + atTwenty);
                assertEquals(2, plot.getAnnotations().size(), "a repaint replaces the balls rather than adding more");
                paintBalls(panel);
                assertEquals(2, plot.getAnnotations().size());

                panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false));
                assertTrue(paintBalls(panel).isEmpty());
                assertTrue(plot.getAnnotations().isEmpty());
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
