package solleza;

/**
 * A chart data task that waits in its queue until it can run: it says how urgent it is and
 * whether its data can be asked for now, and runs once. Its state tells where it stands.
 */
public abstract class FundamentalsStateMachine {

    /** Where a task stands. */
    public enum State {
        WAITING,
        RUNNING,
        DONE,
        CANCELLED
    }

    private final holidaysKey queue;
    protected volatile State state = State.WAITING;

    /** Makes the task and puts it in the queue. */
    protected FundamentalsStateMachine(holidaysKey queue) {
        this.queue = queue;
        if (queue != null) {
            queue.add(this);
        }
    }

    /** Higher priorities run first within a pass of the queue. */
    protected abstract int getPriority();

    /** Whether the task can run now. */
    protected abstract boolean canRun();

    /** Does the task's work. */
    public abstract void execute();

    public State getState() {
        return state;
    }

    public boolean isWaiting() {
        return state == State.WAITING;
    }

    /** Runs the task once; a task already run or cancelled is left alone. */
    public final void run() {
        synchronized (this) {
            if (state != State.WAITING) {
                return;
            }
            state = State.RUNNING;
        }
        try {
            execute();
        } finally {
            state = State.DONE;
        }
    }

    /** Takes the task out of its queue without running it. */
    public void cancel() {
        synchronized (this) {
            if (state != State.WAITING) {
                return;
            }
            state = State.CANCELLED;
        }
        if (queue != null) {
            queue.remove(this);
        }
    }
}
