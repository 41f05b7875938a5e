/*
 * Checks the static rules in AwayPtaCheck, Checks and AwayPtaHelper that decide which orders and
 * data rows count as allocated away. One helper builds every order from an account, an away
 * account id, a client ref and a flag, and each assertion varies these.
 */
package feature.awaypta;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import talrenex.DataRow;

/** Which orders and rows are treated as allocated away: away identifiers present, exempt orders left out. */
class AwayPtaOrderRulesTest {

    /**
     * Every order uses the same stock contract, so only the four given attributes differ between
     * cases.
     */
    private static Order order(String account, String awayAccountId, String clientRef, boolean flagged) {
        Order order = new Order(new Contract2(7301, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        order.setAccount(account);
        order.getAttributes().setAccountId(awayAccountId);
        order.getAttributes().setClientRef(clientRef);
        order.getAttributes().setFlagged(flagged);
        return order;
    }

    @Test
    void awayOrderNeedsAnAwayIdentifierAndNoExemption() {
        assertTrue(AwayPtaCheck.isAwayPta(order("", null, "REF-1", false)), "client ref");
        assertTrue(AwayPtaCheck.isAwayPta(order("", "X77", null, false)), "away account id");
        assertFalse(AwayPtaCheck.isAwayPta(order("", null, "", false)), "no identifier");
        assertFalse(AwayPtaCheck.isAwayPta(order("", null, "REF-1", true)), "flagged orders are exempt");
        // DU1234 here, and U55 below, count as account codes that exempt the order. The name
        // "house" does not.
        assertFalse(AwayPtaCheck.isAwayPta(order("DU1234", null, "REF-1", false)), "an account code is exempt");
        assertTrue(AwayPtaCheck.isAwayPta(order("house", null, "REF-1", false)), "other account names are not");
        // A null order gives false rather than an exception.
        assertFalse(AwayPtaCheck.isAwayPta(null));
    }

    @Test
    void excludedWhenExemptOrAlreadyCarryingIdentifiers() {
        // An order is excluded when it already carries a client ref, has an account code or is
        // flagged. Only the "house" order with no identifiers is kept.
        assertTrue(Checks.isExcluded(order("", null, "REF-1", false)));
        assertTrue(Checks.isExcluded(order("U55", null, null, false)));
        assertTrue(Checks.isExcluded(order("", null, null, true)));
        assertFalse(Checks.isExcluded(order("house", null, null, false)));
        // Here isAwayOrder turns on the away account id alone.
        assertTrue(Checks.isAwayOrder(order("", "X77", null, false)));
        assertFalse(Checks.isAwayOrder(order("", null, null, false)));
    }

    @Test
    void rowIsWatchedWhenFlaggedOrCarryingAnAccountOrClientRef() {
        DataRow row = new DataRow();
        // A fresh row has none of the three markers.
        assertFalse(AwayPtaHelper.hasOrderIds(row));
        row.setClientRef("REF-9");
        assertTrue(AwayPtaHelper.hasOrderIds(row));
        // The client ref is cleared before the account is set, so each marker is tested on its
        // own.
        row.setClientRef(null);
        row.setAccount(new AccountSpec("X77"));
        assertTrue(AwayPtaHelper.hasOrderIds(row));
        DataRow flagged = new DataRow();
        flagged.setFlagged(true);
        assertTrue(AwayPtaHelper.hasOrderIds(flagged));
    }
}
