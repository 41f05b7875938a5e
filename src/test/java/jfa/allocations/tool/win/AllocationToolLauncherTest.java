/*
 * Checks that opening the allocation tool for an advisor's order puts the controller's stored
 * profile of the same name, and the order's account, into the given context. The test registers an
 * alias and a one-allocation profile on the shared client context, then opens the tool with an
 * order whose own profile has that name but no allocations. Loading is polled because it may
 * finish after openTool returns. The advisor flag is restored and the window closed on the Swing
 * thread whatever happens, so later tests see the context unchanged.
 */
package jfa.allocations.tool.win;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.WatchlistRow;
import jfa.alias.AccountAlias;
import jfix.ColumnFilter;

/** Opening the allocation tool for an order loads the order's profile into the tool's context. */
class AllocationToolLauncherTest {

    @Test
    void theOrdersProfileIsLoadedBeforeTheToolShows() throws Exception {
        // The context is a shared singleton, so the alias is added only if an earlier run has not
        // already added it.
        ClientContext app = ClientContext.instance();
        if (app.advisorData().aliases().findAlias("ATL1") == null) {
            app.advisorData().aliases().getAliases().add(new AccountAlias("ATL1", ""));
        }
        ListOfAllocations list = new ListOfAllocations();
        list.add(new Allocation("ATL1", 100));
        // The stored profile has exactly one allocation, which is what later tells it apart from
        // the order's empty copy.
        app.getFaController().addProfile(new AllocationProfile("ATL-PROFILE", list, AllocationProfile.TYPE_PERCENT));

        Order order = new Order(new Contract2(7301, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "ATL1");
        // Same name as the stored profile but an empty allocation list, so a result size of one
        // shows the stored profile was loaded rather than the order's own.
        order.setAllocationProfile(new AllocationProfile("ATL-PROFILE", new ListOfAllocations(), AllocationProfile.TYPE_PERCENT));
        AllocationContext context = new AllocationContext();
        AllocationToolLauncher launcher = app.getPages().getAllocationToolLauncher();
        // The previous advisor flag is saved so the finally block can put it back.
        boolean advisor = app.isAdvisor();
        app.setAdvisor(true);
        try {
            launcher.openTool(order, context, null, (WatchlistRow) null);
            // Polls every 10 ms for at most 1500 ms; on timeout the loop just ends and the
            // assertions below report the failure.
            long until = System.currentTimeMillis() + 1500;
            while (context.getProfile() == null && System.currentTimeMillis() < until) {
                Thread.sleep(10);
            }
        } finally {
            app.setAdvisor(advisor);
            // Waiting on an empty task lets every Swing event queued before it run, so the window
            // exists before it is closed.
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(launcher::closeToolWindow);
        }
        assertNotNull(context.getProfile());
        assertEquals("ATL-PROFILE", context.getProfile().getName());
        assertEquals(1, context.getProfile().size(), "the advisor's stored allocations are used");
        // The account comes from the order's account argument, here "ATL1".
        assertEquals("ATL1", context.getAccount());
    }
}
