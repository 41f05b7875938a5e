/*
 * Tests LaunchMdSubscriptionAction on rebalance selection groups. A selected stock with no market
 * data makes the key both available and enabled, and both turn false once a last tick is pushed
 * into the contract's own market data. A selection that mixes a contract with a non-contract row
 * makes the key unavailable.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

/** The rebalance window's market data subscription key: offered for a selected contract that gets no market data. */
class LaunchMdSubscriptionActionTest {

    private final LaunchMdSubscriptionAction action = new LaunchMdSubscriptionAction();

    private static SelectionGroup rebalance(Object... targets) {
        HotkeySelection2<?>[] selections = new HotkeySelection2<?>[targets.length];
        for (int i = 0; i < targets.length; i++) {
            selections[i] = new HotkeySelection2<>(targets[i], null, null);
        }
        // All groups here use the rebalance context with null as the third argument.
        return new SelectionGroup(selections, Context.REBALANCE, null);
    }

    @Test
    void offeredUntilTheContractHasMarketData() {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        SelectionGroup group = rebalance(ibm);
        assertTrue(action.isAvailableFor(group));
        assertTrue(action.isEnabledFor(group));
        // Market data is stored on the contract itself, so updating it changes the result for the
        // same group.
        ibm.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(140.5, 100));
        assertFalse(action.isAvailableFor(group));
        assertFalse(action.isEnabledFor(group));
    }

    @Test
    void notOfferedWhenASelectionIsNoContract() {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        // A plain string row among the selections makes the whole group unavailable.
        assertFalse(action.isAvailableFor(rebalance(ibm, "a cash row")));
    }
}
