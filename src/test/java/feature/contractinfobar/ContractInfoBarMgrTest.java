/*
 * Exercises the ContractInfoBarMgr cache of Owner bars keyed by contract: equal contracts share
 * one bar, a null contract gets none, and both removal and a reconnect make the next request build
 * a new bar. An access-level change sent to a cached bar reaches that bar's change listeners. Once
 * ResetOnConnectListener clears the cache, the same change no longer reaches them. Listener calls
 * run on the Swing event thread through invokeAndWait. The class-wide connection is set only when
 * none exists and is cleared afterwards under the same condition.
 */
package feature.contractinfobar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.SwingUtilities;
import jclient.ClientContext;
import jclient.Contract2;
import jconnection.Connection;
import jclient.record.IAccessLevelListener;
import jfix.ColumnFilter;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Contract info bars: one shared bar per contract, refreshed on access changes, dropped on removal and on reconnect. */
class ContractInfoBarMgrTest {

    /**
     * Captured once at class load, so connect and disconnect agree on whether this class owns the
     * connection and leave alone one set by other code.
     */
    private static final boolean OWN_CONNECTION = ClientContext.getConnection() == null;

    @BeforeAll
    static void connect() {
        if (OWN_CONNECTION) ClientContext.getInstance().setConnection(new Connection("localhost", 1));
    }

    @AfterAll
    static void disconnect() {
        if (OWN_CONNECTION) ClientContext.getInstance().setConnection(null);
    }

    private final ContractInfoBarMgr mgr = new ContractInfoBarMgr();
    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void oneBarPerContractUntilRemovedAndNoneForAnEmptyContract() {
        Owner bar = mgr.getInfoBar(ibm);
        // A separately built contract with the same fields gets the same bar, so the cache matches
        // contracts by value rather than by identity.
        assertSame(bar, mgr.getInfoBar(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
        // The fourth info panel's top line carries the contract's exchange field, "SMART".
        assertEquals("SMART", bar.getFourthInfo().getTopLine());
        assertNull(mgr.getInfoBar(null));
        // removeInfoBar hands back the bar it dropped, after which a new request builds a
        // different bar.
        assertSame(bar, mgr.removeInfoBar(ibm));
        assertNotSame(bar, mgr.getInfoBar(ibm));
    }

    @Test
    void accessChangeRebuildsTheBarAndTellsItsPanelsUntilDestroyed() throws Exception {
        Owner bar = mgr.getInfoBar(ibm);
        AtomicInteger told = new AtomicInteger();
        bar.addChangeListener(told::incrementAndGet);
        AccessLevelListener listener = new AccessLevelListener(bar);
        // invokeAndWait runs the listener on the event thread and blocks until it returns, so the
        // count is settled before the assertion reads it.
        SwingUtilities.invokeAndWait(() -> listener.onAccessLevelChanged(ibm.getInstrumentState(), IAccessLevelListener.Action.CONFIRMED));
        assertEquals(1, told.get());
        // onConnected gets null here; the test relies only on its clearing the manager's cached
        // bars.
        new ResetOnConnectListener(mgr).onConnected(null);
        // The same confirmed change is sent again after the reset; a count still at 1 shows the
        // destroyed bar no longer notifies its listeners.
        SwingUtilities.invokeAndWait(() -> listener.onAccessLevelChanged(ibm.getInstrumentState(), IAccessLevelListener.Action.CONFIRMED));
        assertEquals(1, told.get(), "a reconnect destroys the cached bars");
        assertNotSame(bar, mgr.getInfoBar(ibm), "and the next request builds a live one");
    }
}
