package scanner;

/**
 * The scan state of a scanner tab: the scan it sent and whether it runs.
 */
public interface StateHolder {

    /** A scan is sent or running. */
    boolean isActive();

    /** The scan sent last; null when none. */
    ScanSubscription getSubscription();

    /** Ends the scan sent, if it runs. */
    void cancel();

    /** Forgets the scan sent. */
    void clear();
}
