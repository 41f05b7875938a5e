/*
 * Checks PortfolioSnapshotObserver on rows of a fresh rebalance panel's table. changesAfterUpdate
 * fires an UPDATED event on a contract's quote record from a separate thread. For each change the
 * row reports, it records whether that change ran on the Swing event thread. A row with an
 * observer set is redrawn, and only on that thread; a row without one is not redrawn at all. The
 * observer asks for a snapshot only for a real contract and never allows keeping the quote alive.
 */
package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jclient.RecordEvent;
import jfix.ColumnFilter;
import trader.rebalance.RebalanceManager;

/** A rebalance row waiting for a quote snapshot: the reply for its contract redraws the row on the event thread. */
class PortfolioSnapshotObserverTest {

    private PortfolioTableModel table;

    @BeforeEach
    void panel() {
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
        table = new RebalancePanel(new RebalanceManager(null)).getPortfolioModel();
    }

    /** Threads on which the row told its listeners it changed after a record update of its contract. */
    private static List<Boolean> changesAfterUpdate(PortfolioRebalanceRow row, Contract2 contract) throws Exception {
        // Copy-on-write, since entries can be added from the feed thread as well as the event
        // thread.
        List<Boolean> onEdt = new CopyOnWriteArrayList<>();
        // Drains the event queue before the listener is added, so only changes caused by the
        // update below are recorded.
        SwingUtilities.invokeAndWait(() -> { });
        row.addChangeListener(r -> onEdt.add(SwingUtilities.isEventDispatchThread()));
        // The update is fired off the event thread, from a thread of its own.
        Thread feed = new Thread(() -> contract.getQuoteRecord().fireEvent(RecordEvent.UPDATED), "market-data");
        feed.start();
        // join waits for the fire itself; the empty invokeAndWait that follows waits for any
        // redraw it queued on the event thread.
        feed.join();
        SwingUtilities.invokeAndWait(() -> { });
        return onEdt;
    }

    @Test
    void snapshotReplyRedrawsTheWaitingRowOnTheEventThread() throws Exception {
        Contract2 stock = new Contract2(265601, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
        PortfolioRebalanceRow row = new PortfolioRebalanceRow(table, stock, null, null);
        PortfolioSnapshotObserver observer = new PortfolioSnapshotObserver(row, stock);
        row.setSnapshotObserver(observer);
        List<Boolean> changes = changesAfterUpdate(row, stock);
        assertFalse(changes.isEmpty(), "the row is redrawn");
        // A false entry would mean a change was reported from the feed thread.
        assertFalse(changes.contains(false), "only on the event thread: " + changes);

        Contract2 other = new Contract2(265602, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        assertTrue(changesAfterUpdate(new PortfolioRebalanceRow(table, other, null, null), other).isEmpty(),
                "a row nobody observes is not redrawn");
    }

    @Test
    void observerAsksForASnapshotOnlyForRealContractsAndNeverKeepsTheQuoteAlive() {
        Contract2 stock = new Contract2(265603, "AAPL", ColumnFilter.STOCK, "SMART", "USD");
        PortfolioSnapshotObserver observer = new PortfolioSnapshotObserver(new PortfolioRebalanceRow(table, stock, null, null), stock);
        assertTrue(observer.isSnapshotEligible());
        assertFalse(observer.keepAliveAllowed());
        // Contract2.EMPTY is not eligible for a snapshot.
        assertFalse(new PortfolioSnapshotObserver(new PortfolioRebalanceRow(table, stock, null, null), Contract2.EMPTY).isSnapshotEligible());
    }
}
