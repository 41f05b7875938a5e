/*
 * Checks that trade data given to a RalreRixController updates the model of a call-side
 * PnlCurvePanel, the close price and the reference price each moving its own marker. The host
 * fixture is started once before all tests and stopped after them, and the Swing work runs on the
 * event thread through invokeAndWait.
 */
package ralrerix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ib.chart.common.HostAdapterFixture;

import jfix.OptionRight;
import trader.option.data.TradeData;

/** The P&L curve of one right: where its price markers go. */
class PnlCurvePanelTest {

    @BeforeAll
    static void startHost() {
        HostAdapterFixture.start();
    }

    @AfterAll
    static void stopHost() {
        HostAdapterFixture.stop();
    }

    @Test
    void theCloseAndTheLastTradeMoveTheirOwnMarkers() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            RalreRixController controller = new RalreRixController();
            PnlCurvePanel panel = new PnlCurvePanel(controller, OptionRight.CALL, "Calls");
            // Going by the assertions, the first value (101.5) becomes the reference price and the
            // second (99.25) the close price.
            controller.onTradeData(new TradeData(101.5, 99.25));
            assertEquals(99.25, panel.getModel().getClosePrice());
            assertEquals(101.5, panel.getModel().getReferencePrice());
            // Destroyed inside the same event-thread task that built the panel.
            panel.destroy();
        });
    }
}
