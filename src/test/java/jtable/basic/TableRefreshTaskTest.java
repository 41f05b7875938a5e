/*
 * Checks CellContext's coalesced refresh. requestRefresh calls made before the event thread runs
 * the queued refresh give a single table-model UPDATE for rows 0 to 2. A later request queues
 * another, and so does one made by a listener while that event is firing. Each event is recorded
 * as type:firstRow-lastRow.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

/** A table asked to refresh many times before the event thread gets to it repaints all its rows once. */
class TableRefreshTaskTest {

    /**
     * Three rows, so an all-rows update reads 0-2.
     */
    private final CellContext<String> model = new CellContext<>(new ColumnLayout2(), List.of("AAPL", "MSFT", "IBM"));
    private final List<String> events = new ArrayList<>();

    private static void flush() throws Exception {
        // Three empty rounds, so a refresh queued from inside a queued task also gets to run.
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
    }

    private void listen(Runnable onEvent) {
        model.addTableModelListener(e -> {
            events.add(e.getType() + ":" + e.getFirstRow() + "-" + e.getLastRow());
            onEvent.run();
        });
    }

    @Test
    void burstOfRequestsRepaintsAllRowsOnceAndALaterRequestAgain() throws Exception {
        listen(() -> { });
        // All three requests run inside one event-thread task, so the refresh cannot fire between
        // them.
        SwingUtilities.invokeAndWait(() -> {
            model.requestRefresh();
            model.requestRefresh();
            model.requestRefresh();
        });
        flush();
        assertEquals(List.of(TableModelEvent.UPDATE + ":0-2"), events);

        model.requestRefresh();
        flush();
        assertEquals(2, events.size());
    }

    @Test
    void requestArrivingWhileTheRefreshFiresQueuesAnother() throws Exception {
        int[] left = {1};
        // Requests once more from inside the first event; left starts at 1, so only one re-request
        // is made and the test ends.
        listen(() -> { if (left[0]-- > 0) model.requestRefresh(); });
        model.requestRefresh();
        flush();
        assertEquals(List.of(TableModelEvent.UPDATE + ":0-2", TableModelEvent.UPDATE + ":0-2"), events);
    }
}
