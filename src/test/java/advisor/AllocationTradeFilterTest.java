/*
 * Builds groups from account names and trade rows that carry an account and an allocation group,
 * then asks Group.isAllowed whether each row belongs to the group. Filter mode is a flag in the
 * user's allocation config, reached through the ClientContext singleton, so every test sees the
 * same value. The tests switch it either directly through filterMode or through
 * AllocationTradeFilter.setFilterMode. The after step switches it off again so the setting does
 * not carry over to the next test.
 */
package advisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jfa.groups.Group;
import jfa.groups.ListOfAccts;
import talrenex.DataRow;

/** Which trades an advisor's allocation group shows: allocated by the group, or on its accounts in trade filter mode. */
class AllocationTradeFilterTest {

    /**
     * Static, so each row built anywhere in the class gets its own order id, counting up from
     * 4100.
     */
    private static int orderId = 4100;

    private final AllocationTradeFilter filter = AllocationTradeFilter.getInstance();

    @AfterEach
    void filterModeOff() {
        ClientContext.getInstance().getConfig().getUserConfig().getAllocationConfig().setTradeFilterMode(false);
    }

    private static void filterMode(boolean on) {
        ClientContext.getInstance().getConfig().getUserConfig().getAllocationConfig().setTradeFilterMode(on);
    }

    private static Group group(String name, String... accounts) {
        ListOfAccts list = new ListOfAccts();
        for (String a : accounts) {
            list.add(a);
        }
        return new Group(name, list, "NetLiq");
    }

    private static DataRow trade(String account, String allocationGroup) {
        DataRow row = new DataRow();
        row.setAccount(new AccountSpec(account));
        row.setAllocationGroup(allocationGroup);
        row.setOrderId(orderId++);
        return row;
    }

    @Test
    void aTradeAllocatedByTheGroupIsShownInEveryMode() {
        Group growth = group("Growth", "U1", "U2");
        // The row's account is the group name itself and Growth allocated it, so it is shown
        // without filter mode being switched on.
        assertTrue(growth.isAllowed(trade("Growth", "Growth")));
        assertFalse(growth.isAllowed(trade("Income", "Income")), "allocated by another group");
        // the name only counts for a trade on an allocation account
        assertFalse(growth.isAllowed(trade("U7", "Growth")));
    }

    @Test
    void accountTradesAreShownOnlyInFilterModeAndForTheGroupsAccounts() {
        Group growth = group("Growth", "U1", "U2");
        // An empty allocation group makes this a plain account trade, so only membership of U2 in
        // the group can let it through.
        DataRow onMember = trade("U2", "");
        assertFalse(growth.isAllowed(onMember), "filter mode off");
        filterMode(true);
        assertTrue(growth.isAllowed(onMember));
        assertFalse(growth.isAllowed(trade("U3", "")), "not an account of the group");
    }

    @Test
    void filterModeAppliesUpToFiftyAccounts() {
        // The array is sized by getThreshold, which the test's name and message take to be fifty,
        // so a group of exactly that many accounts still matches in filter mode.
        String[] fifty = new String[AllocationTradeFilter.getThreshold()];
        for (int i = 0; i < fifty.length; i++) {
            fifty[i] = "U" + (i + 1);
        }
        // copyOf keeps the same accounts and adds one slot, filled with U99. The two groups
        // therefore differ only in their size, and U50 belongs to both.
        String[] fiftyOne = java.util.Arrays.copyOf(fifty, fifty.length + 1);
        fiftyOne[fifty.length] = "U99";
        filterMode(true);
        assertTrue(group("Wide", fifty).isAllowed(trade("U50", "")));
        assertFalse(group("Wider", fiftyOne).isAllowed(trade("U50", "")), "51 accounts are too many to match");
    }

    @Test
    void changingTheFilterModeIsSavedAndToldOnlyWhenItChanges() {
        List<String> told = new ArrayList<>();
        Runnable listener = () -> told.add("changed");
        filter.addListener(listener);
        try {
            // The calls go true, true, false, and only two "changed" entries are expected, so
            // repeating the current mode neither notifies nor counts. This relies on the mode
            // being off before the first call, which the after step ensures for earlier tests.
            filter.setFilterMode(true);
            assertTrue(ClientContext.getInstance().getConfig().getUserConfig().getAllocationConfig().isTradeFilterMode());
            filter.setFilterMode(true);
            filter.setFilterMode(false);
            assertFalse(ClientContext.getInstance().getConfig().getUserConfig().getAllocationConfig().isTradeFilterMode());
            assertEquals(List.of("changed", "changed"), told);
        } finally {
            // Removed in finally, so the shared filter does not keep a listener that would append
            // to this list in later tests, even when an assertion fails.
            filter.removeListener(listener);
        }
    }
}
