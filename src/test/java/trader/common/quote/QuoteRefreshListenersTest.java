/*
 * Tests the quote panel's RefreshTask, LegChangeListener and DataUpdateTask by counting full-table
 * update events on the panel's inner table. A forced refresh fires one such event while the
 * pending flag is still set, then clears the flag. A plain refresh fires none but still clears the
 * flag. Each leg change and each data update fires one event. All work runs inside onEdt on the
 * event thread.
 */
package trader.common.quote;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

/** The refresh tasks and the leg listener of the quote panel, run on the event thread. */
class QuoteRefreshListenersTest {

    /**
     * Created lazily inside the first onEdt call, so the panel is built on the event thread.
     */
    private QuotePanel panel;
    /** For each full-table event: whether the refresh was still marked pending. */
    private final List<Boolean> events = new ArrayList<>();

    /**
     * Runs r synchronously on the event thread, creating the panel and its listener the first
     * time; invokeAndWait returns only after r has finished, so the events are all recorded before
     * the asserts.
     */
    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (panel == null) {
                panel = new QuotePanel();
                panel.getInnerTable().addTableModelListener(e -> {
                    // Keeps only UPDATE events spanning row 0 to Integer.MAX_VALUE, the shape of a
                    // Swing whole-table change event; single-row or cell updates are skipped.
                    if (e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE
                            && e.getType() == TableModelEvent.UPDATE) {
                        // Recording the flag at event time shows whether the reload came before
                        // the flag was cleared.
                        events.add(panel.isRefreshPending());
                    }
                });
            }
            r.run();
        });
    }

    @Test
    void forcedRefreshReloadsRowsWhileFlagIsSetThenClearsIt() throws Exception {
        onEdt(() -> {
            panel.setRefreshPending(true);
            new RefreshTask(panel, true).run();
        });
        assertEquals(List.of(true), events);
        assertFalse(panel.isRefreshPending());
    }

    @Test
    void plainRefreshOnlyRepaintsAndClearsFlag() throws Exception {
        onEdt(() -> {
            panel.setRefreshPending(true);
            new RefreshTask(panel, false).run();
        });
        assertTrue(events.isEmpty());
        assertFalse(panel.isRefreshPending());
    }

    @Test
    void everyLegChangeReloadsRows() throws Exception {
        onEdt(() -> {
            LegChangeListener l = new LegChangeListener(panel);
            l.onLegAdded();
            l.onLegModified();
            l.onLegDeleted();
        });
        // One reload for each leg notification: added, modified and deleted.
        assertEquals(3, events.size());
    }

    @Test
    void dataUpdateTaskRebuildsTheTable() throws Exception {
        onEdt(() -> new DataUpdateTask(panel.getInnerTable()).run());
        assertEquals(1, events.size());
    }
}
