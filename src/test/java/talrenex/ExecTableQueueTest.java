/*
 * Posts ExecutionRecords to an ExecTableModel's queue from the test thread, then waits for an
 * empty task on the event thread before checking rows. Besides reports, the queue takes the
 * control records SKIP_RESET, RENDER and DATA_CHANGED through the same post path.
 */
package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;

/** The trades table's queue: reports join their order's row, repeats are skipped, and the control records reset, render and rebuild. */
class ExecTableQueueTest {

    private final ExecTableModel model = new ExecTableModel();

    private static ExecutionRecord record(String execId, int orderId) {
        ExecutionRecord r = new ExecutionRecord(new FixMessage(new ProxyMessage(""), false));
        r.setExecId(execId);
        r.setOrderId(orderId);
        return r;
    }

    private void post(ExecutionRecord... records) throws Exception {
        for (ExecutionRecord r : records)
            model.post(r);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void reportsOfOneOrderShareARowAndRepeatsAreSkipped() throws Exception {
        ExecutionRecord first = record("E1", 0);
        // E1 and E2 have order id 0 and get a row each. Posting the same E1 record a second time
        // adds nothing.
        post(first, record("E2", 0), first);
        assertEquals(2, model.getRowCount(), "reports without an order get rows of their own; a repeat is skipped");

        ExecutionRecord fill = record("F1", 77);
        fill.setPermId(7701);
        ExecutionRecord fill2 = record("F2", 77);
        fill2.setPermId(7702);
        post(fill, fill2);
        // F1 and F2 share order id 77 despite different perm ids. They land in one row, the third
        // (index 2), which holds two items.
        assertEquals(3, model.getRowCount(), "the second fill joins its order's row");
        assertEquals(2, model.rowAt(2).getItems().size());

        // After SKIP_RESET the already seen E1 is taken again and gets a fourth row.
        post(ExecutionRecord.SKIP_RESET, first);
        assertEquals(4, model.getRowCount(), "after the skip reset the report is shown again");
    }

    @Test
    void renderEndsTheBatchAndDataChangedRebuildsEveryRow() throws Exception {
        model.startBatch();
        post(record("B1", 0), record("B2", 0));
        assertEquals(2, model.getRowCount());
        post(ExecutionRecord.RENDER);
        assertFalse(ExecTableModel.isBatching(model), "the render switches batching off");

        AtomicInteger wholeTableChanges = new AtomicInteger();
        // Counts UPDATE events spanning row 0 to Integer.MAX_VALUE, which is the shape of a
        // whole-table data-changed event in Swing.
        model.addTableModelListener(e -> {
            if (e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE && e.getType() == TableModelEvent.UPDATE)
                wholeTableChanges.incrementAndGet();
        });
        post(ExecutionRecord.DATA_CHANGED);
        assertEquals(2, model.getRowCount(), "the rebuild shows the same reports again");
        assertEquals(true, wholeTableChanges.get() > 0);
    }
}
