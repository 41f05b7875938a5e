package talrenex;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

/**
 * The update queue of a session's position rows: rows queued for an update have their portfolio
 * entries brought up to date together, on the event thread.
 */
public class SnapshotManager {

    private final Queue<ContractTrades> pending = new ConcurrentLinkedQueue<>();
    private final AtomicBoolean scheduled = new AtomicBoolean();

    /** Queues the row; the queue is worked off on the event thread. */
    public boolean add(ContractTrades trades) {
        if (trades == null) {
            return false;
        }
        pending.add(trades);
        if (!scheduled.getAndSet(true)) {
            SwingUtilities.invokeLater(this::drain);
        }
        return true;
    }

    /** The number of rows waiting for their update. */
    public int size() {
        return pending.size();
    }

    private void drain() {
        scheduled.set(false);
        ContractTrades trades;
        while ((trades = pending.poll()) != null) {
            trades.settlePortfolioEntry();
        }
    }
}
