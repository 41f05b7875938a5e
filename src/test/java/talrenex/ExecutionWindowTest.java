package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;

/** The executions picker: the marked rows' trades go to the listener once, and closing tells it. */
class ExecutionWindowTest {

    private static ExecutionRecord record(String execId) {
        ExecutionRecord r = new ExecutionRecord(new FixMessage(new ProxyMessage(""), false));
        r.setExecId(execId);
        return r;
    }

    private static PortfolioRow row(ExecTableModel2 model, String... execIds) {
        PortfolioRow row = new PortfolioRow(model, record(execIds[0]), null, false);
        for (int i = 1; i < execIds.length; i++)
            row.addItem(record(execIds[i]), false);
        return row;
    }

    @Test
    void aTopLevelRowQueuesEveryTradeWithoutLoading() {
        Queue<DataRow> queue = new ConcurrentLinkedQueue<>();
        CompletableFuture<Void> done = ExecutionWindow.collectFutures(row(new ExecTableModel(), "Q1", "Q2"), queue);
        assertTrue(done.isDone(), "nothing to load for a row that is not a child row");
        assertEquals(2, queue.size());
    }

    @Test
    void selectingHandsTheMarkedRowsTradesOverOnceAndClosingTellsTheListener() throws Exception {
        List<Collection<DataRow>> selected = new ArrayList<>();
        List<ExecutionWindow> closed = new ArrayList<>();
        TradeListener listener = new TradeListener() {
            @Override
            public void onTradesSelected(ExecutionWindow window, Collection<DataRow> trades) {
                selected.add(new ArrayList<>(trades));
            }

            @Override
            public void onClosed(ExecutionWindow window) {
                closed.add(window);
            }
        };
        ExecutionWindow[] holder = new ExecutionWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            ExecutionWindow window = new ExecutionWindow(null, listener);
            holder[0] = window;
            PortfolioRow marked = row(window.getModel(), "S1", "S2");
            marked.setMarkedForRefresh(true);
            window.getModel().addRow(marked);
            window.getModel().addRow(row(window.getModel(), "S3"));
            ExecutionWindow.selectRecentTradeRows(window);
            ExecutionWindow.selectRecentTradeRows(window);
            window.finish();
            ExecutionWindow other = new ExecutionWindow(null, listener);
            other.finish();
            holder[0] = other;
        });
        assertEquals(1, selected.size(), "the listener is told once");
        assertEquals(2, selected.get(0).size(), "only the marked row's trades");
        assertEquals(List.of(holder[0]), closed, "only the window whose listener is still set tells it of the close");
    }
}
