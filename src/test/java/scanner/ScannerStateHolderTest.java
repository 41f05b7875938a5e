/*
 * Tests `ScannerStateHolder`, the scan state behind a `ScannerTab2`, against the shared
 * `ServiceManager` and scanner registry from `ClientContext`. `holder()` makes a tab on the Swing
 * thread, then waits for one more empty Swing task so the refresh the tab queued has run before
 * the test edits its content. The tests follow a scan through submit, replacement by a new submit,
 * the choice of row count, session exit and shutdown. Along the way they check subscriptions at
 * the service and lookup by request id in the registry.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.ScannerContent;
import jclient.ClientContext;
import jclient.ServiceManager;

/** The scan a scanner tab sends: built from its content, sent to the service, and its replies matched to the latest one. */
class ScannerStateHolderTest {

    private final ServiceManager service = ClientContext.getInstance().getServiceManager();
    private final ScannerSubscriptions registry = ClientContext.getInstance().getServices().getScannerRegistry();

    private static ScannerStateHolder holder() throws Exception {
        ScannerTab2[] tab = new ScannerTab2[1];
        SwingUtilities.invokeAndWait(() -> tab[0] = new ScannerTab2(new ScannerContent(), false, true));
        // the tab's first refresh, scheduled when it was made, has run before the scan is set up
        SwingUtilities.invokeAndWait(() -> { });
        return tab[0].getStateHolder();
    }

    @Test
    void aScanIsSentOnlyOnceTheContentNamesAnInstrumentAndAScanType() throws Exception {
        ScannerStateHolder holder = holder();
        // `submit` returns false until the content names both an instrument and a scan type. The
        // first successful submit subscribes the new `ScanSubscription` with that instrument and
        // scan type and leaves the holder pending.
        assertFalse(holder.submit());
        holder.setInstrument(Instrument.STOCKS);
        assertFalse(holder.submit(), "no scan type yet");
        holder.setScanType(ScanType.ALL_CONTRACTS);
        assertTrue(holder.submit());
        ScanSubscription sent = holder.getSubscription();
        assertSame(ScanType.ALL_CONTRACTS, sent.getScanType());
        assertSame(Instrument.STOCKS, sent.getInstrument());
        assertTrue(service.isSubscribed(sent));
        assertTrue(holder.isPending());
    }

    @Test
    void aNewScanReplacesTheRunningOneAndOnlyItsRepliesAreTaken() throws Exception {
        ScannerStateHolder holder = holder();
        holder.setInstrument(Instrument.STOCKS);
        holder.setScanType(ScanType.ALL_CONTRACTS);
        holder.submit();
        ScanSubscription first = holder.getSubscription();
        holder.setInstrument(Instrument.US_CORPORATE_BONDS);
        holder.submit();
        ScanSubscription second = holder.getSubscription();
        // Request ids are the holder's key plus a counter per submit, ":1" then ":2". The second
        // submit unsubscribes the first, and the registry finds the holder only by the latest id.
        assertEquals(holder.getKey() + ":1", first.getRequestId());
        assertEquals(holder.getKey() + ":2", second.getRequestId());
        assertFalse(service.isSubscribed(first), "the first scan was cancelled");
        assertSame(holder, registry.findRequest(second.getRequestId()));
        assertNull(registry.findRequest(first.getRequestId()));
    }

    @Test
    void theRowsAskedForAreTheContentsCountElseTheDefaultOrCustomCap() throws Exception {
        ScannerStateHolder holder = holder();
        holder.setInstrument(Instrument.STOCKS);
        holder.setScanType(ScanType.ALL_CONTRACTS);
        holder.getContent().setRowCount(0); // the first refresh stored its smallest choice; now none is stored
        // With no stored count the rows asked for are `DEFAULT_MAX_ROWS`, or `CUSTOM_MAX_ROWS` for
        // a custom scan; a stored 25 overrides both.
        assertEquals(ScanSubscription.DEFAULT_MAX_ROWS, holder.createSubscription().getMaxRows());
        holder.getContent().setCustomScan(true);
        assertEquals(ScanSubscription.CUSTOM_MAX_ROWS, holder.createSubscription().getMaxRows());
        holder.getContent().setRowCount(25);
        assertEquals(25, holder.createSubscription().getMaxRows());
    }

    @Test
    void theSessionEndingStopsTheRegisteredScans() throws Exception {
        ScannerStateHolder holder = holder();
        holder.setInstrument(Instrument.STOCKS);
        holder.setScanType(ScanType.ALL_CONTRACTS);
        holder.submit();
        // `submit` registers the holder under its key, and `registry.onSessionExit` then
        // deactivates it and clears its subscription.
        assertSame(holder, registry.get(holder.getKey()));
        registry.onSessionExit();
        assertFalse(holder.isActive());
        assertNull(holder.getSubscription());
    }

    @Test
    void aClosedTabSendsNoMoreScans() throws Exception {
        ScannerStateHolder holder = holder();
        holder.setInstrument(Instrument.STOCKS);
        holder.setScanType(ScanType.ALL_CONTRACTS);
        holder.submit();
        ScanSubscription sent = holder.getSubscription();
        // `shutdown` unsubscribes the sent scan and deactivates the holder, after which `submit`
        // refuses to send and returns false.
        holder.shutdown();
        assertFalse(service.isSubscribed(sent));
        assertFalse(holder.isActive());
        assertFalse(holder.submit());
    }
}
