package feature.company;

/**
 * A running company calendar subscription; cancel stops its answers from reaching the listener.
 */
public interface CalendarHandle {

    /** The handle of a subscription that was never started: there is nothing to stop. */
    CalendarHandle NONE = () -> { };

    void cancel();
}
