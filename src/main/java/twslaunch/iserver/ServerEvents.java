package twslaunch.iserver;

/**
 * The kinds of event the server side of a login reports to its subscribers.
 */
public enum ServerEvents {
    /** A line for the log. */
    LOG_EVENT,
}
