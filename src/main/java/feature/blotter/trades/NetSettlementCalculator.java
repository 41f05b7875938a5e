package feature.blotter.trades;

import java.util.ArrayList;
import java.util.List;

import talrenex.DataRow;

/**
 * Adds up the cash the executions of an order settle. The total is ready once the commission of
 * every execution added with its costs is known; callbacks registered with whenReady run at that point.
 */
public class NetSettlementCalculator {

    private final List<SettlementEntry> entries = new ArrayList<>();
    private final List<SettlementEntry> awaited = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();

    /**
     * Adds the execution and returns its entry. With includeCosts false its commission and fees
     * are not waited for.
     */
    public synchronized SettlementEntry addExecution(DataRow execution, boolean includeCosts) {
        SettlementEntry entry = new SettlementEntry(execution);
        entries.add(entry);
        if (!includeCosts) {
            return entry;
        }
        awaited.add(entry);
        runIfReady();
        return entry;
    }

    /** Whether the commission of every execution added with its costs is known. */
    public synchronized boolean isReady() {
        for (SettlementEntry e : awaited) {
            if (!e.hasCommission()) {
                return false;
            }
        }
        return true;
    }

    /** Runs the task now when the total is ready, otherwise once it is. */
    public void whenReady(Runnable task) {
        boolean now;
        synchronized (this) {
            now = isReady();
            if (!now) {
                pending.add(task);
            }
        }
        if (now) {
            task.run();
        }
    }

    /** The net settled cash of all executions; Double.MAX_VALUE when one has no price. */
    public synchronized double getTotal() {
        double total = 0;
        for (SettlementEntry e : entries) {
            double amount = e.getAmount();
            if (amount == Double.MAX_VALUE) {
                return Double.MAX_VALUE;
            }
            total += amount;
        }
        return total;
    }

    private void runIfReady() {
        if (pending.isEmpty() || !isReady()) {
            return;
        }
        List<Runnable> tasks = new ArrayList<>(pending);
        pending.clear();
        tasks.forEach(Runnable::run);
    }
}
