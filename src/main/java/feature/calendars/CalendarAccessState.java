package feature.calendars;

/**
 * Whether the user may open the company calendar: granted, offered (it can be subscribed or
 * upgraded to), denied, or not known yet.
 */
public enum CalendarAccessState {
    GRANTED,
    AVAILABLE,
    UPGRADE,
    DENIED,
    UNKNOWN;

    public boolean isGranted() {
        return this == GRANTED;
    }

    /** Whether the calendar can be had by subscribing or upgrading. */
    public boolean isAvailable() {
        return this == AVAILABLE || this == UPGRADE;
    }

    public boolean requiresUpgrade() {
        return this == UPGRADE;
    }

    /** Whether the calendar is offered but not had: the user sees that it needs subscribing or upgrading. */
    public boolean isRestricted() {
        return isAvailable();
    }

    /** The sign-on action that gets the calendar while it is offered (subscription management); null otherwise. */
    public String action() {
        return isAvailable() ? "SUBSCRIPTION_MANAGEMENT" : null;
    }

    public boolean isDenied() {
        return this == DENIED;
    }
}
