/*
 * Tests the price-scan P&L chart. PriceScanPlotModel holds one series per scenario, together with
 * messages, axis bounds and a reference price. PriceScanPlotController pushes that model into a
 * PriceScanView. A host fixture runs once for the whole class. scan() gives each price p the value
 * p/10, so expected values can be worked out by hand. The tests cover the view after a controller
 * update, the model's ordering and replacement of series, and the values read across series at one
 * price.
 */
package com.ib.chart.pricescan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.Range;
import org.jfree.ui.Layer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ib.chart.common.HostAdapterFixture;
import com.ib.jolt.ref.time.Expiry;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;

/** The P&L curve chart: its model of scenario series and messages, and the view it refreshes. */
class PriceScanPlotTest {

    /**
     * The fixture is started once before all tests and shared by them; stopHost ends it after the
     * last test.
     */
    @BeforeAll
    static void startHost() {
        HostAdapterFixture.start();
    }

    @AfterAll
    static void stopHost() {
        HostAdapterFixture.stop();
    }

    /** A scan over the prices, stored highest price first as scans are; y is the price over 10. */
    private static PriceScan scan(double... prices) {
        PriceScan scan = new PriceScan(PriceScanType.PS_TYPE_PS);
        for (double price : prices) {
            // The value is the price over 10: price 110 gives 11.0 and price 100 gives 10.0.
            scan.add(price, price / 10);
        }
        return scan;
    }

    private static PriceScanSeries series(Scenario scenario, PriceScan data) {
        // The scenario supplies both the display settings and, through toString, the series label.
        return new PriceScanSeries(scenario, data, scenario.getDisplaySettings(), scenario.toString());
    }

    @Test
    void rebuildingTheCurvesFromAnotherThreadRefreshesTheChartOnTheEventThread() throws Exception {
        PriceScanPlotController controller = new PriceScanPlotController();
        PriceScanPlotModel model = controller.getModel();
        DateScenario dated = new DateScenario(new Expiry("20300115"));
        // This series is added before the Base series, yet the dataset lists it second, so the
        // order comes from the scenarios and not from insertion.
        model.addSeries(series(dated, scan(120, 100, 80)));
        model.addSeries(series(ClosePriceScenario.BASE, scan(110, 100, 90)));
        model.addMessage("Volatility up: no prices");
        model.setDomainBounds(80, 120);
        model.setRangeBounds(-5, 15);
        model.setReferencePrice(101);

        // modelUpdated runs on the test thread, and the view is refreshed on the event thread. The
        // empty invokeAndWait task runs only after the tasks already queued, so the view is up to
        // date before it is read.
        controller.modelUpdated();
        SwingUtilities.invokeAndWait(() -> { });

        PriceScanView view = controller.getView();
        XYPlot plot = PriceScanView.getPlot(view);
        assertEquals(2, plot.getDataset().getSeriesCount());
        assertEquals("Base", plot.getDataset().getSeriesKey(0)); // close price scenarios come first
        assertEquals("20300115", plot.getDataset().getSeriesKey(1));
        assertEquals(DateScenario.COLOR, plot.getRenderer().getSeriesPaint(1));
        // The model's domain and range bounds come back as the plot's data ranges.
        assertEquals(new Range(80, 120), plot.getDataRange(plot.getDomainAxis()));
        assertEquals(new Range(-5, 15), plot.getDataRange(plot.getRangeAxis()));
        List<?> markers = new ArrayList<>(plot.getDomainMarkers(Layer.FOREGROUND)); // close, then reference
        // The close marker is still present but holds NaN, since only a reference price was set.
        assertTrue(Double.isNaN(((ValueMarker) markers.get(0)).getValue()));
        assertEquals(101, ((ValueMarker) markers.get(1)).getValue());
        JLabel warning = findLabel(view.getComponent());
        // Messages are joined into an HTML tooltip, each one followed by a line break.
        assertEquals("<html>Volatility up: no prices<br></html>", warning.getToolTipText());
    }

    /**
     * Searches depth first and returns the first JLabel found, or null when the tree has none.
     */
    private static JLabel findLabel(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel) {
                return (JLabel) c;
            }
            if (c instanceof Container) {
                JLabel found = findLabel((Container) c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void seriesAreKeptOnePerScenarioInScenarioOrderAndTheLastRemovalEmptiesTheModel() {
        PriceScanPlotModel model = new PriceScanPlotModel();
        assertTrue(model.isEmpty());
        DateScenario late = new DateScenario(new Expiry("20300115"));
        DateScenario early = new DateScenario(new Expiry("20291201"));
        // The series are added late date, expiry, early date; the dataset below lists expiry, then
        // the dates in ascending order.
        model.addSeries(series(late, scan(110, 90)));
        model.addSeries(series(ExpiryScenario.INSTANCE, scan(110, 90)));
        model.addSeries(series(early, scan(110, 90)));
        // A new DateScenario instance with an equal expiry replaces early's series, so scenarios
        // match by value. This one also has no scan and no label.
        model.addSeries(new PriceScanSeries(new DateScenario(new Expiry("20291201")), null, DateScenario.DEFAULT_SETTINGS, null));

        PriceScanDataset dataset = model.getDataset();
        assertEquals(3, dataset.getSeriesCount()); // an equal date replaced the earlier series
        assertEquals("At expiry", dataset.getSeriesKey(0));
        assertEquals("20291201", dataset.getSeriesKey(1)); // without a label the scenario names it
        assertEquals(0, dataset.getItemCount(1)); // no scan reads as the invalid scan
        assertEquals("20300115", dataset.getSeriesKey(2));

        // Null and empty messages are ignored and do not make the model non-empty.
        model.addMessage(null);
        model.addMessage("");
        assertTrue(model.getMessages().isEmpty());
        // Removal also matches by value, so a new equal scenario removes the stored series.
        model.removeSeries(new DateScenario(new Expiry("20300115")));
        model.removeSeries(early);
        assertEquals(1, model.getDataset().getSeriesCount());
        assertEquals(3, dataset.getSeriesCount()); // a reader's earlier dataset stays as it was
        model.removeSeries(ExpiryScenario.INSTANCE);
        assertTrue(model.isEmpty());
        // A message alone is enough to make the model non-empty.
        model.addMessage("no prices");
        assertFalse(model.isEmpty());
    }

    @Test
    void theValuesAtAPriceComeFromEverySeriesWhoseScanCoversItEndsIncluded() {
        PriceScanPlotModel model = new PriceScanPlotModel();
        PriceScanSeries wide = series(ClosePriceScenario.BASE, scan(110, 100, 90));
        PriceScanSeries narrow = series(ExpiryScenario.INSTANCE, scan(105, 100));
        model.addSeries(wide);
        model.addSeries(narrow);

        // 110 is the top end of wide's scan; narrow only reaches 105, so only wide answers.
        Map<PriceScanSeries, Double> atEnd = model.getAllY(110);
        assertEquals(1, atEnd.size());
        assertEquals(11.0, atEnd.get(wide), 1e-9);
        assertEquals(2, model.getAllY(100).size());
        // 102.5 lies midway between narrow's 105 (10.5) and 100 (10.0), and linear interpolation
        // gives 10.25.
        assertEquals(10.25, model.getAllY(102.5).get(narrow), 1e-9);
        // A price above every scan's highest price, or NaN, finds no series.
        assertTrue(model.getAllY(110.5).isEmpty());
        assertTrue(model.getAllY(Double.NaN).isEmpty());
    }
}
