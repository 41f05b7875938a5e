package feature.activityevent;

/**
 * Which activity events the user is notified of.
 */
public enum ActivityEventScope {
    /** No notification is shown. */
    NEVER,
    /** Every event is notified. */
    ALWAYS
}
