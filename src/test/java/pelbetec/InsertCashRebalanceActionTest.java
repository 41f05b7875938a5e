package pelbetec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import pelbetec.selection.Context;
import pelbetec.selection.SelectionGroup;

/** The rebalance window's insert-cash-row key: for a trader who is no advisor it needs the rebalance permission and cash rows not switched off. */
class InsertCashRebalanceActionTest {

    private final ClientContext client = ClientContext.getInstance();
    private final boolean grantedBefore = client.permissions().isGranted("rebalance");
    private final boolean disabledBefore = client.settings().isCashRowDisabled();
    private final SelectionGroup group = new SelectionGroup(null, Context.REBALANCE, null);

    @AfterEach
    void restore() {
        client.permissions().setGranted("rebalance", grantedBefore);
        client.settings().setCashRowDisabled(disabledBefore);
    }

    private boolean offered(InsertCashRebalanceAction action) {
        return action.isAvailableFor(group) && action.isEnabledFor(group);
    }

    @Test
    void aTraderWithRebalancePermissionCanInsertACashRow() {
        assertFalse(client.account().isAdvisor());
        client.permissions().setGranted("rebalance", true);
        client.settings().setCashRowDisabled(false);
        assertTrue(offered(new InsertCashRebalanceAction()));
    }

    /** Without the permission, or with cash rows switched off, the key is neither shown nor enabled. */
    @Test
    void noPermissionOrCashRowsOffHidesTheKey() {
        InsertCashRebalanceAction action = new InsertCashRebalanceAction();
        client.permissions().setGranted("rebalance", false);
        client.settings().setCashRowDisabled(false);
        assertFalse(action.isAvailableFor(group));
        assertFalse(action.isEnabledFor(group));

        client.permissions().setGranted("rebalance", true);
        client.settings().setCashRowDisabled(true);
        assertFalse(action.isAvailableFor(group));
        assertFalse(action.isEnabledFor(group));
    }
}
