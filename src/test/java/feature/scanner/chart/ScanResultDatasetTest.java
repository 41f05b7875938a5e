package feature.scanner.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.odm.bond.Bond;

import jclient.Contract2;
import jfix.ColumnFilter;
import scanner.chart.ScanMetrics;
import scanner.chart.ScanMetrics.Metric;

/** The scanner plot's dataset gives each bond of the result as a point of the chosen metrics. */
class ScanResultDatasetTest {

    static Bond bond(int conid, double ttm, double oas, double duration, double ytw) {
        return new Bond() {
            @Override public ContractID conid() { return new ContractID(conid); }
            @Override public String label() { return "B" + conid; }
            @Override public double ttm() { return ttm; }
            @Override public double oas() { return oas; }
            @Override public double duration() { return duration; }
            @Override public double ytw() { return ytw; }
        };
    }

    static final List<Bond> BONDS = List.of(bond(11, 1, 10, 0.5, 3.1), bond(12, 5, 20, 4.2, 4.4), bond(13, 9, 30, 7.5, 5.2));

    private static void onEdt(ThrowingRunnable body) throws Exception {
        String[] before = ScannerPlot.getFlags();
        ScannerPlot.setFlags(new String[4]);
        try {
            SwingUtilities.invokeAndWait(() -> {
                ScannerChartView view = new ScannerChartView(new ScanMetrics(Metric.DURATION, Metric.YIELD_TO_WORST));
                try {
                    body.run(view);
                } finally {
                    view.destroy();
                }
            });
        } finally {
            ScannerPlot.setFlags(before);
        }
    }

    interface ThrowingRunnable { void run(ScannerChartView view); }

    @Test
    void selectedBondPlaceTheCrosshairAtItsMetrics() throws Exception {
        onEdt(view -> {
            ScannerPlot plot = ScannerChartView.getPlot(view);
            view.setSource(metrics -> BONDS);
            view.setContract(new Contract2(12, "B12", ColumnFilter.BOND, "SMART", "USD"));
            assertEquals(4.2, plot.getDomainCrosshairValue());
            assertEquals(4.4, plot.getRangeCrosshairValue());

            view.setRangeAxis(new ScanMetrics(Metric.TIME_TO_MATURITY, Metric.OAS));
            assertEquals(5.0, plot.getDomainCrosshairValue());
            assertEquals(20.0, plot.getRangeCrosshairValue());
        });
    }

    @Test
    void pointsExistOnlyInTheOneSeriesAndWithinTheResult() throws Exception {
        onEdt(view -> {
            ScanResultDataset data = (ScanResultDataset) ScannerChartView.getPlot(view).getDataset();
            view.setSource(metrics -> BONDS);
            assertEquals(3, data.getItemCount(0));
            assertEquals(0, data.getItemCount(1));
            assertSame(BONDS.get(2), data.getBond(0, 2));
            assertNull(data.getBond(0, 3));
            assertNull(data.getBond(1, 0));
            assertEquals(7.5, data.getXValue(0, 2));
            assertEquals(5.2, data.getYValue(0, 2));
            assertEquals(0.0, data.getXValue(0, 3));
            assertEquals(0.0, data.getYValue(1, 1));
            assertEquals(1, data.findBondIndex(new Contract2(12, "B12", ColumnFilter.BOND, "SMART", "USD"), -1));
            assertEquals(-1, data.findBondIndex(new Contract2(99, "X", ColumnFilter.BOND, "SMART", "USD"), -1));
        });
    }

    @Test
    void onlyRealChangesOfTheMetricsAreAnnounced() throws Exception {
        onEdt(view -> {
            ScanResultDataset data = (ScanResultDataset) ScannerChartView.getPlot(view).getDataset();
            List<Object> events = new ArrayList<>();
            data.addChangeListener(e -> events.add(e.getSource()));
            data.setMetrics(new ScanMetrics(Metric.DURATION, Metric.YIELD_TO_WORST));
            assertEquals(0, events.size());
            ScanMetrics other = new ScanMetrics(Metric.OAS, Metric.YIELD_TO_WORST);
            data.setMetrics(other);
            assertEquals(List.of(other), events);
        });
    }
}
