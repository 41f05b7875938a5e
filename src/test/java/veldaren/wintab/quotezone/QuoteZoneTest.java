/*
 * Checks that a quote zone shows its source's contract, switches when given another, and reports
 * contract, data and permission changes as model events. Events are pushed into a blocking queue
 * from the event dispatch thread and taken on the test thread with a timeout. The last test drives
 * a bare model with a source that turns observing on and off. It checks that record listeners and
 * the TOP subscription exist only while the source is observing.
 */
package veldaren.wintab.quotezone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.marketdata.MarketDataType;
import feature.font.FontType;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRecord;
import jclient.record.IAccessLevelListener.Action;
import jclient.record.KeepAlivePreference;
import veldaren.wintab.QuoteSource;
import veldaren.wintab.WintabEventListener;

/** A quote zone follows the contract of its quote source and tells its panel of contract, data and permission changes. */
class QuoteZoneTest {

    /**
     * Static counter giving each contract a fresh conid, so no two contracts in a run share one.
     */
    private static int conids = 947_000;

    private static Contract2 contract(String symbol) {
        // Pre-increment: the first contract made gets 947_001.
        return new Contract2(++conids, symbol, null, "SMART", "USD");
    }

    /** A quote source showing one contract and noting the contracts the zone hands back. */
    private static final class Source implements QuoteSource {
        final ContractRecord quote;
        final List<Contract2> told = new ArrayList<>();
        Source(Contract2 contract) { quote = new ContractRecord(contract); }
        public void setSelected(boolean value) { }
        /**
         * Records each contract the zone hands back; a null record is noted as null.
         */
        public void onContractChanged(ContractRecord record) { told.add(record == null ? null : record.getContract()); }
        public boolean matchesFilter(ContractRecord record) { return true; }
        public boolean isActive() { return true; }
        public ContractRecord getCurrentQuote() { return quote; }
    }

    /**
     * A blocking queue, because events are added on the event dispatch thread and taken on the
     * test thread.
     */
    private final BlockingQueue<WintabQuoteEvent.Type> events = new LinkedBlockingQueue<>();
    private QuoteZone zone;

    /** Opens a zone on the contract and waits for its first data refresh. */
    private WintabQuoteModel open(Contract2 contract) throws Exception {
        // The listener is attached in the same task that builds the zone, so the zone's first
        // CONTRACT event is heard.
        SwingUtilities.invokeAndWait(() -> {
            zone = new QuoteZone(new Source(contract), KeepAlivePreference.AS_IS, FontType.MOSAIC);
            QuoteZonePanel.getModel(zone.getPanel()).addListener(WintabEventListener.of(e -> events.add(((WintabQuoteEvent) e).getType())));
        });
        assertEquals(WintabQuoteEvent.Type.CONTRACT, next());
        // Skips any events, such as permission events, until DATA; a null from next() after the
        // timeout fails the test.
        for (WintabQuoteEvent.Type t = next(); t != WintabQuoteEvent.Type.DATA; t = next()) {
            assertNotNull(t, "no data refresh"); // permission events may come first
        }
        // The queue is cleared on the event dispatch thread, behind any event still queued there,
        // so each test starts from an empty queue.
        SwingUtilities.invokeAndWait(events::clear);
        return QuoteZonePanel.getModel(zone.getPanel());
    }

    private WintabQuoteEvent.Type next() throws InterruptedException {
        // Returns null if no event arrives within 5 seconds.
        return events.poll(5, TimeUnit.SECONDS);
    }

    @AfterEach
    void close() throws Exception {
        // zone stays null when a test never opened one.
        if (zone != null) {
            SwingUtilities.invokeAndWait(() -> zone.destroy());
        }
    }

    @Test
    void zoneFollowsTheContractChosenForItAndTellsItsSource() throws Exception {
        Contract2 first = contract("AAA"), second = contract("BBB");
        WintabQuoteModel model = open(first);
        assertSame(first, model.getContract());

        zone.setMode(second);
        assertEquals(WintabQuoteEvent.Type.CONTRACT, next());
        assertEquals(WintabQuoteEvent.Type.DATA, next());
        assertSame(second, model.getContract());
        // The source hears only the contract chosen later, not the one the zone opened with.
        assertEquals(List.of(second), ((Source) zone.getSource()).told);
        assertTrue(model.isCurrent(second));
        // The copy has the same conid and fields, but isCurrent compares identity, so it is not
        // current.
        assertFalse(model.isCurrent(new Contract2(second.getConid(), "BBB", null, "SMART", "USD")), "identity, not equality");
    }

    @Test
    void accessAndRecordChangesOfTheShownContractRefreshIt() throws Exception {
        Contract2 shown = contract("CCC"), other = contract("DDD");
        WintabQuoteModel model = open(shown);
        // Because PERMISSIONS is the first event taken, the call for the other contract added
        // none.
        AccessLevelListener access = new AccessLevelListener(model);
        access.onAccessLevelChanged(other.getMarketData(), Action.CONFIRMED); // not ours
        access.onAccessLevelChanged(shown.getMarketData(), Action.CONFIRMED);
        assertEquals(WintabQuoteEvent.Type.PERMISSIONS, next());
        // A record update for the shown contract's market data yields a DATA event.
        new QuoteRecordListener(model).onRecordUpdate(shown.getMarketData());
        assertEquals(WintabQuoteEvent.Type.DATA, next());
    }

    /** A window's contract source that is observed only while the window shows. */
    private static final class ObservedSource implements veldaren.wintab.ContractSource, veldaren.wintab.ObservingSource {
        final Contract2 contract;
        final List<WintabEventListener> listeners = new ArrayList<>();
        boolean observing;
        ObservedSource(Contract2 contract) { this.contract = contract; }
        public Contract2 getContract() { return contract; }
        public void addListener(WintabEventListener l) { listeners.add(l); }
        public void removeListener(WintabEventListener l) { listeners.remove(l); }
        public boolean isObserving() { return observing; }
        public void setObserving(boolean value) {
            observing = value;
            // Listeners are told from a copy, so one may remove itself while being told without
            // disturbing the loop.
            new ArrayList<>(listeners).forEach(l -> l.onEvent(veldaren.wintab.WintabEvent.OBSERVING_CHANGED));
        }
    }

    @Test
    void observedContractIsSubscribedAndHeardOnlyWhileObserved() throws Exception {
        Contract2 shown = contract("JJJ");
        ObservedSource source = new ObservedSource(shown);
        WintabQuoteModel model = new WintabQuoteModel(source, KeepAlivePreference.AS_IS);
        try {
            model.changeContract(shown);
            // changeContract alone adds no record listener while the source is not observing.
            assertTrue(shown.getRecords().getListeners().isEmpty(), "not observed yet");
            source.setObserving(true);
            assertFalse(shown.getRecords().getListeners().isEmpty(), "records and access are heard");
            // While observed, the shown contract is in the registry's TOP market data list.
            assertTrue(ClientContext.getInstance().getContractRegistry().getContracts(MarketDataType.TOP).contains(shown));
            source.setObserving(false);
            assertTrue(shown.getRecords().getListeners().isEmpty());
        } finally {
            // destroy runs in finally, so the model is torn down even when an assertion fails.
            model.destroy();
        }
        // After destroy the model has removed its listener from the source.
        assertTrue(source.listeners.isEmpty(), "a destroyed model leaves its source");
    }
}
