package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.IAccessLevelListener.Action;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jtable.overline.OverlineDataType;

/**
 * A market-data access change for a contract reaches the leg table's row for that contract (found by
 * the leg search's {@link LegPredicate}): once regular data flows its market-data overline goes away.
 */
class LegPredicateTest {

    private static final Contract2 IBM = new Contract2(8_411, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 MSFT = new Contract2(8_412, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
    private static final Contract2 AAPL = new Contract2(8_413, "AAPL", ColumnFilter.STOCK, "SMART", "USD");

    private final ComboContext context = new ComboContext(new OptionTraderComboLayout());
    private final ComboLeg ibm = new ComboLeg(IBM, 1, null);
    private final ComboLeg msft = new ComboLeg(MSFT, -1, null);

    private static InstrumentState state(Contract2 contract) {
        return contract.instrumentStates().get(KeepAlivePreference.AS_IS);
    }

    /** Fires the access change as the record does and lets the queued leg search run. */
    private static void accessChanged(OptionLegTable table, Contract2 contract) throws Exception {
        SwingUtilities.invokeAndWait(() -> table.onAccessLevelChanged(state(contract), Action.CONFIRMED));
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void regularDataOnALegsContractClearsOnlyThatLegsOverline() throws Exception {
        context.applyLeg(ibm);
        context.applyLeg(msft);
        OptionLegTable[] table = new OptionLegTable[1];
        SwingUtilities.invokeAndWait(() -> {
            table[0] = context.createLegTable();
            table[0].setOverlineShown(ibm, OverlineDataType.MARKET_DATA, true);
            table[0].setOverlineShown(msft, OverlineDataType.MARKET_DATA, true);
        });
        try {
            state(MSFT).update(TopView.REGULAR, TickSnapshot.NONE.withBid(30.1, 2).withAsk(30.2, 3));
            accessChanged(table[0], MSFT);
            assertFalse(table[0].isOverlineShown(msft, OverlineDataType.MARKET_DATA));
            assertTrue(table[0].isOverlineShown(ibm, OverlineDataType.MARKET_DATA));

            // a contract that is in no leg and a leg still without regular data change nothing
            state(AAPL).update(TopView.REGULAR, TickSnapshot.NONE.withBid(1, 1));
            accessChanged(table[0], AAPL);
            accessChanged(table[0], IBM);
            assertTrue(table[0].isOverlineShown(ibm, OverlineDataType.MARKET_DATA));
        } finally {
            SwingUtilities.invokeAndWait(table[0]::destroy);
        }
    }
}
