package solleza;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The queue the chart data tasks of a session wait in. A task joins it when it is made; each pass
 * runs, highest priority first, every waiting task that can run now, and a task leaves the queue
 * once it has run or was cancelled.
 */
public final class holidaysKey {

    private static final Comparator<FundamentalsStateMachine> BY_PRIORITY =
            Comparator.comparingInt(FundamentalsStateMachine::getPriority).reversed();

    private final String name;
    private final List<FundamentalsStateMachine> waiting = new ArrayList<>();

    public holidaysKey(String name) {
        this.name = name;
    }

    void add(FundamentalsStateMachine task) {
        synchronized (waiting) {
            if (!waiting.contains(task)) {
                waiting.add(task);
            }
        }
    }

    void remove(FundamentalsStateMachine task) {
        synchronized (waiting) {
            waiting.remove(task);
        }
    }

    /** The number of tasks still waiting. */
    public int size() {
        synchronized (waiting) {
            return waiting.size();
        }
    }

    /**
     * Runs the waiting tasks that can run now, highest priority first; the others keep waiting
     * for a later pass.
     *
     * @return the number of tasks run
     */
    public int runReady() {
        List<FundamentalsStateMachine> ready = new ArrayList<>();
        synchronized (waiting) {
            for (FundamentalsStateMachine task : waiting) {
                if (task.isWaiting() && task.canRun()) {
                    ready.add(task);
                }
            }
            waiting.removeAll(ready);
        }
        ready.sort(BY_PRIORITY);
        for (FundamentalsStateMachine task : ready) {
            task.run();
        }
        return ready.size();
    }

    /** Cancels every waiting task. */
    public void clear() {
        List<FundamentalsStateMachine> dropped;
        synchronized (waiting) {
            dropped = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (FundamentalsStateMachine task : dropped) {
            task.cancel();
        }
    }

    @Override
    public String toString() {
        return name + " (" + size() + " waiting)";
    }
}
