/*
 * Turns on the dividend-watch features in the global client context and builds a stock contract
 * whose details carry dividend data. It then starts the watch on a row and checks that the
 * contract's generic ticks now register the resolve tick. The feature flags are global, so their
 * earlier values are saved first and put back in finally.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrotor.PortfolioType;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.SessionFeatures;
import jfix.ColumnFilter;
import jtable.basic.ColumnLayout2;
import torlerel.TorleRelType;

/** The dividend watch a position row starts has the contract's market data asked again with the resolve tick. */
class PositionDividendWatchTest {

    @Test
    void watchedContractGetsTheResolveTick() throws Exception {
        // Both flags are read before anything is changed, so finally can restore them even if
        // setup fails.
        SessionFeatures features = ClientContext.getInstance().getFeatures();
        boolean watch = features.isDividendWatchEnabled();
        boolean allowed = features.isDividendWatchAllowed();
        PositionTableModel model = new PositionTableModel(PortfolioType.IB, new ColumnLayout2());
        try {
            features.setEnabled("dividendWatch", true);
            features.setEnabled("dividendWatchAllowed", true);
            ContractUtils details = new ContractUtils(ClientContext.getInstance(), 0, ColumnFilter.STOCK);
            details.setHasDividends(true);
            // The dividend string is passed through as given.
            details.updateDividends("1.5,0.4,20250314,0.41");
            Contract2 contract = new Contract2(details, 0, null);
            contract.setSymbol("XYZ");
            PortfolioRow row = new PortfolioRow(PositionExerciseTest.position(Map.of("getContract", contract)),
                    model, contract, null);

            row.startDividendWatch();
            // An empty task run with invokeAndWait returns only after every task queued earlier on
            // the event thread has run. This ensures the watch's queued work is done before the
            // assertion.
            SwingUtilities.invokeAndWait(() -> { });

            assertTrue(contract.getGenericTicks().isRegistered(TorleRelType.RESOLVE_TICK, false));
        } finally {
            features.setEnabled("dividendWatch", watch);
            features.setEnabled("dividendWatchAllowed", allowed);
            model.destroy();
        }
    }
}
