/*
 * Checks how AllocationToolWindow2.loadAllocationProfile finds the profile the allocation tool
 * opens with. A profile known to the advisor loads with its allocations. An unknown profile name
 * gives an empty profile of that name. A profile that names an account with no alias also gives an
 * empty profile, and a message naming it is expected. The advisor's aliases and profiles are set
 * up once on the shared client context before the tests.
 */
package jfa.allocations.tool.win;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;
import jclient.ClientContext;
import jfa.alias.AccountAlias;
import jutils.StringUtils;

/** Loading the profile the allocation tool opens with: the advisor's profile, else an empty one of that name. */
class AllocationProfileCallbackTest {

    @BeforeAll
    static void advisorData() {
        for (String account : new String[] {"APC1", "APC2"}) {
            // Adds each alias only if it is missing, since the client context is shared and may
            // already hold it.
            if (ClientContext.instance().advisorData().aliases().findAlias(account) == null) {
                ClientContext.instance().advisorData().aliases().getAliases().add(new AccountAlias(account, ""));
            }
        }
        ListOfAllocations known = new ListOfAllocations();
        known.add(new Allocation("APC1", 60));
        known.add(new Allocation("APC2", 40));
        ClientContext.instance().getFaController().addProfile(new AllocationProfile("APC-KNOWN", known, AllocationProfile.TYPE_PERCENT));
        ListOfAllocations stranger = new ListOfAllocations();
        stranger.add(new Allocation("APC1", 50));
        // NOSUCH has no alias, which is what makes this profile unusable.
        stranger.add(new Allocation("NOSUCH", 50));
        ClientContext.instance().getFaController().addProfile(new AllocationProfile("APC-STRANGER", stranger, AllocationProfile.TYPE_PERCENT));
    }

    private static AllocationProfile load(String profileName) throws Exception {
        // Waits at most 1 s for the result; a slower load fails with a timeout.
        return AllocationToolWindow2.loadAllocationProfile("APC1", "1234", profileName, null).get(1, TimeUnit.SECONDS);
    }

    @Test
    void aKnownProfileLoadsWithItsAllocations() throws Exception {
        AllocationProfile loaded = load("APC-KNOWN");
        assertEquals("APC-KNOWN", loaded.getName());
        assertEquals(2, loaded.size());
        assertEquals("APC2", loaded.getAllocations().get(1).getAccount());
        // Allocations keep the order they were added in, so index 1 is APC2 at 40 percent.
        assertEquals(40, loaded.getAllocations().get(1).getAmount(), 1e-9);
    }

    @Test
    void unknownProfilesAndAccountsGiveAnEmptyProfileOfThatName() throws Exception {
        AllocationProfile unknown = load("APC-MISSING");
        assertEquals("APC-MISSING", unknown.getName());
        assertEquals(0, unknown.size());

        AllocationProfile stranger = load("APC-STRANGER");
        assertEquals(0, stranger.size(), "a profile naming an unknown account is not used");
        long until = System.currentTimeMillis() + 1500;
        // The message can arrive after the future completes, so it is polled for up to 1.5 s.
        while (!StringUtils.lastMessage().contains("APC-STRANGER") && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        assertTrue(StringUtils.lastMessage().contains("APC-STRANGER"), StringUtils.lastMessage());
        // Every JDialog still open is closed on the event thread, so none is left showing for
        // later tests.
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog) {
                    w.dispose();
                }
            }
        });
        // An empty task queued after the disposal returns only once the disposal has run, as the
        // event thread runs tasks in order.
        SwingUtilities.invokeAndWait(() -> { });
    }
}
