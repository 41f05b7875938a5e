package talrenex.history;

/**
 * How a page asks for its order history when it reloads: whether the server is asked again, with
 * the orders the session already holds handed over once more, or the history only refreshed.
 */
public class HistoryRequest {

    private final boolean replay;

    public HistoryRequest(boolean replay) {
        this.replay = replay;
    }

    /** Whether the server is asked again and the known orders handed to the listener again. */
    public boolean isReplay() {
        return replay;
    }

    @Override
    public String toString() {
        return "HistoryRequest[replay=" + replay + "]";
    }
}
