package ralrerix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import com.ib.chart.pricescan.ClosePriceScenario;
import com.ib.chart.common.HostAdapterFixture;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import calvarel.ia.PriceScan;
import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet;
import calvarel.ia.TheoreticalPriceSet.BasePriceType;
import calvarel.ia.TheoreticalPriceSet.UnderDomainType;
import jfix.OptionRight;

/** The P&L curve of one right: a curve per scenario with prices, a message per failed scan, axes over the scans. */
class PnlCurvePanelTest {

    private static TheoreticalPriceSet prices() {
        PriceScan scan = new PriceScan(3, 1, PriceScanType.PS_TYPE_PS);
        for (double x : new double[] {60, 50, 40}) scan.addPricePoint(x, x / 10);
        TheoreticalPriceSet tps = new TheoreticalPriceSet(UnderDomainType.AbsolutePrice, BasePriceType.Close);
        tps.addScan(scan);
        return tps;
    }

    @BeforeAll
    static void adapter() {
        HostAdapterFixture.start();
    }

    @AfterAll
    static void stopAdapter() {
        HostAdapterFixture.stop();
    }

    @Test
    void drawsScannedScenariosAndReportsFailedOnes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            RalreRixController controller = new RalreRixController();
            PnlCurvePanel panel = new PnlCurvePanel(controller, OptionRight.CALL, "Calls");
            controller.setScenarios(List.of(ClosePriceScenario.BASE, ClosePriceScenario.VOL_UP));
            assertEquals(0, panel.getModel().getDataset().getSeriesCount());

            RalreRixData data = RalreRixController.dataFor(controller, OptionRight.CALL);
            data.getPriceSets().put(ClosePriceScenario.BASE, prices());
            data.getErrors().put(ClosePriceScenario.VOL_UP, "Missing_price_scan");
            RalreRixController.priceSetAdded(controller);
            RalreRixController.priceSetAdded(controller);

            assertEquals(1, panel.getModel().getDataset().getSeriesCount(), "rebuilt, not added again");
            assertEquals(1, panel.getModel().getMessages().size());
            assertTrue(panel.getModel().getMessages().iterator().next().startsWith(ClosePriceScenario.VOL_UP + ": "));
            assertEquals(40.0, panel.getModel().getDataset().getXValue(0, 2), 1e-9);

            // the put curve does not take the call's scans, and a closed panel hears nothing more
            PnlCurvePanel puts = new PnlCurvePanel(controller, OptionRight.PUT, "Puts");
            controller.setScenarios(List.of(ClosePriceScenario.BASE));
            assertEquals(0, puts.getModel().getDataset().getSeriesCount());
            assertTrue(panel.getModel().getMessages().isEmpty());
            panel.destroy();
            controller.setScenarios(List.of(ClosePriceScenario.VOL_UP));
            assertEquals(1, panel.getModel().getDataset().getSeriesCount());
        });
    }
}
