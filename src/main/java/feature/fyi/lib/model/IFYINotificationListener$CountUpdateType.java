package feature.fyi.lib.model;

/** Which count an update changes: the unread notifications or the badge shown on the button. */
public enum IFYINotificationListener$CountUpdateType {
    NOTIFICATION,
    BADGE
}
