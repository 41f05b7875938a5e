package trader.rebalance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import advisor.CommaSeparatedParams;
import jclient.ClientContext;

/** The account list of a rebalance group, as the server sends it, becomes the window's group and accounts. */
class AccountListCallbackTest {

    @Test
    void theGroupsAccountsAreSortedKeptAndOnlyTheSessionsOnesRequested() {
        ClientContext.getInstance().setLogin("fa1", List.of("U1", "U3"), false);
        RebalanceManager manager = new RebalanceManager(null);
        holdingsExpiriesKey view = manager.getView();

        new AccountListCallback(view, "US", "FA", "G1", "Growth").execute(new CommaSeparatedParams("U3,U9,U1"));

        assertEquals("G1", view.getGroup().getCode());
        assertEquals(List.of("U1", "U3", "U9"), view.getGroup().getAccountIds());
        assertEquals(Set.of("U1", "U3", "U9"), holdingsExpiriesKey.getAccounts(view));
        assertEquals(Set.of("U1", "U3"), holdingsExpiriesKey.requestedAccounts(view));
        assertEquals("G1", holdingsExpiriesKey.groupName(view));
    }
}
