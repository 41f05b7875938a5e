package talrenex.history;

/**
 * Listens to the order history of the days a page subscribed to.
 */
public interface PatternMatch extends HistoryListener {

    /** The days the subscription covers changed. */
    default void onDaysChanged(HistoryEntry[] days) {
    }
}
